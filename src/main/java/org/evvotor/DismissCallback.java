/*
 * Base class for playback listeners. onEvent routes each PlaybackError value to an empty hook, and
 * a subclass overrides only the hooks it needs.
 */
package org.evvotor;

/**
 * Listener of playback events; each event goes to the method that a subclass overrides.
 */
public abstract class DismissCallback {

	/**
	 * PLAY_FAILURE casts ctx to Exception, so whatever sends that event must pass one.
	 */
	void onEvent(PlaybackError event, Object ctx) {
		switch (event) {
		case PLAY_STARTED:
			onPlayStart();
			break;
		case PLAY_SUCCESSFUL:
			onPlaySuccessful();
			break;
		case PLAY_STOPPED:
			onPlayStopped();
			break;
		case PLAY_FAILURE:
			onPlayFailed((Exception) ctx);
			break;
		}
	}

	public void onPlaySuccessful() {
	}

	public void onPlayFailed(Exception e) {
	}

	public void onPlayStopped() {
	}

	public void onPlayStart() {
	}

	public void onPlayCanceled() {
	}
}
