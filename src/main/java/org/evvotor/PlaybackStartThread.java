/*
 * Sets the owner's state to 4 only when its duration is -1, off the player's callback; any
 * exception is logged.
 */
package org.evvotor;

import android.util.Log;

class PlaybackStartThread extends Thread {

	final PlaybackPreparedListener owner;

	PlaybackStartThread(PlaybackPreparedListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (owner.owner.duration == -1)
				owner.owner.stateMachine.setState(4);
		} catch (Exception e) {
			Log.e("iSpeech SDK", e.getMessage(), e);
		}
	}
}
