/*
 * A thin public front for the shared PlaybackController. Every instance wraps the same controller,
 * so a voice or listener set through one instance applies to all of them.
 */
package org.evvotor;

import android.content.Context;

import org.evvotor.error.CommandException;
import org.evvotor.exception.BusyException;
import org.evvotor.exception.NoNetworkException;

/**
 * Public playback entry: speaks texts in a voice and reports to the listeners it is given.
 */
public class SpeechSynthesis {
	private final PlaybackController controller;

	private SpeechSynthesis(PlaybackController controller) {
		this.controller = controller;
	}

	public static SpeechSynthesis getInstance(Context context) throws CommandException {
		// Throws CommandException when the key is missing or malformed, before any wrapper is
		// created.
		return new SpeechSynthesis(PlaybackController.getInstance(context));
	}

	public void setVoice(String voice) {
		// Stored in the shared options, where SpeechPlayer reads it for each later request.
		controller.options.put("voice", voice);
	}

	public void addListener(DismissCallback listener) {
		controller.addListener(listener);
	}

	public void speak(String text) throws BusyException, NoNetworkException {
		controller.speak(text);
	}
}
