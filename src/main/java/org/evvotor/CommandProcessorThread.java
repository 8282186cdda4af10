/*
 * Runs Utilities.processCommand on its own thread with the service's context and options, the
 * given Command and 5000. A CommandException goes to PlaybackController.notifyEvent as
 * PLAY_FAILURE.
 */
package org.evvotor;

import android.os.HandlerThread;

import org.evvotor.exception.CommandException;
import org.evvotor.util.Command;
import org.evvotor.util.Utilities;

class CommandProcessorThread extends HandlerThread {

	final PlayerStateListener parent;
	private final Command utterance;

	CommandProcessorThread(PlayerStateListener parent, String tag,
			Command utterance) {
		super(tag);
		this.parent = parent;
		this.utterance = utterance;
	}

	@Override
	public void run() {
		try {
			Utilities.processCommand(parent.service.context, utterance,
					parent.service.options, 5000);
		} catch (CommandException e) {
			PlaybackController.notifyEvent(parent.service, PlaybackError.PLAY_FAILURE, e);
		}

	}

}
