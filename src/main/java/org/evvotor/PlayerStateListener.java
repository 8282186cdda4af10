/*
 * Turns player state codes into cleanup and events. State 2 notifies PLAY_STARTED, and 3 and 4
 * clean up. State 3 also resets the player and clears the session. States 1 and 3 notify
 * PLAY_SUCCESSFUL or PLAY_STOPPED and start command processing.
 */
package org.evvotor;

import org.evvotor.util.Command;

class PlayerStateListener implements PlayerStateCallback {

	final PlaybackController service;

	PlayerStateListener(PlaybackController service) {
		this.service = service;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2)
			PlaybackController.notifyEvent(service,
					PlaybackError.PLAY_STARTED, null);
		if (state == 4 || state == 3) {
			service.player.ready = false;
			service.cleanup();
		}
		if (state == 3) {
			service.player.ready = false;
			service.player.reset();
			service.clearSession();
		}
		if (state == 1 || state == 3) {
			service.player.ready = false;
			// For state 3 this runs after clearSession; a null session passes a null command.
			Command command = service.session == null ? null : service.session.phrase;
			if (state == 1)
				PlaybackController.notifyEvent(service,
						PlaybackError.PLAY_SUCCESSFUL, null);
			else
				PlaybackController.notifyEvent(service,
						PlaybackError.PLAY_STOPPED, null);
			new CommandProcessorThread(this, "Utilities.processCommand", command).start();
		}

	}
}
