/*
 * Prepares the owner's player with the text, polls every 100 ms until it is ready, then sets state
 * 2, which PlayerStateListener reports as PLAY_STARTED.
 */
package org.evvotor;

import android.media.AudioManager;
import android.util.Log;

import java.io.IOException;

class PlaybackThread extends Thread {
	final PlaybackController owner;
	private final String text;

	PlaybackThread(PlaybackController service, String text) {
		this.owner = service;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			owner.player.prepare(owner.context, text);
			while (!owner.player.ready)
				sleep(100);
			owner.stateMachine.setState(2);
		} catch (IOException e) {
			// Undoes the system-stream solo before reporting PLAY_FAILURE.
			owner.audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
			Log.e("iSpeech SDK", e.getMessage(), e);
			PlaybackController.notifyEvent(owner, PlaybackError.PLAY_FAILURE, e);
		}

		catch (InterruptedException e) {
			// If interrupted while waiting, releases the player and sends no event.
			owner.player.release();
			e.printStackTrace();
		}
	}
}
