package org.evvotor;

import android.content.Context;

import org.evvotor.b.c;

/**
 * Public playback entry: speaks texts in a voice and reports to the listeners it is given.
 */
public class w {
	private final PlaybackController controller;

	private w(PlaybackController controller) {
		this.controller = controller;
	}

	public static w a(Context context) throws c {
		return new w(PlaybackController.getInstance(context));
	}

	/** Sets the voice. */
	public void b(String voice) {
		controller.options.put("voice", voice);
	}

	public void a(am listener) {
		controller.addListener(listener);
	}

	/** Speaks the text. */
	public void a(String text) {
		controller.speak(text);
	}
}
