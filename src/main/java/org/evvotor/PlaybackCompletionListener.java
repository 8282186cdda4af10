/*
 * Releases the MediaPlayer as soon as it reports playback complete, so that player cannot be used
 * again.
 */
package org.evvotor;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlaybackController owner;

	PlaybackCompletionListener(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
