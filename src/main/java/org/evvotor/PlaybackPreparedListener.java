/*
 * Once the player is prepared, makes the system stream play solo and starts a PlaybackStartThread,
 * which may set the owner's state to 4.
 */
package org.evvotor;

import android.media.AudioManager;
import android.media.MediaPlayer;

class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	final PlaybackController owner;

	PlaybackPreparedListener(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer player) {

		owner.audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, true);
		new PlaybackStartThread(this).start();

	}
}
