package org.evvotor;

/**
 * Listener of playback events; each event goes to the method that a subclass overrides.
 */
public abstract class DismissCallback {

	void onEvent(PlaybackError event, Object ctx) {
		switch (event) {
		case PLAY_STARTED:
			c();
			break;
		case PLAY_SUCCESSFUL:
			a();
			break;
		case PLAY_STOPPED:
			b();
			break;
		case PLAY_FAILURE:
			a((Exception) ctx);
			break;
		}
	}

	/** Playback started. */
	public void run() {
	}

	/** Playback ended successfully. */
	public void a() {
	}

	/** Playback failed. */
	public void a(Exception e) {
	}

	/** Playback stopped. */
	public void b() {
	}

	/** Playback started. */
	public void c() {
		run();
	}

	/** Playback canceled. */
	public void d() {
	}
}
