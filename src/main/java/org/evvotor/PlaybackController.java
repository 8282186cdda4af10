/*
 * Process-wide holder of the playback parts. It keeps one SpeechPlayer wired to prepared, error
 * and completion listeners, a state machine, the request options and the DismissCallback
 * listeners. speak and stop each start a new thread. notifyEvent also starts a thread for each
 * event, so the caller never runs listener code itself.
 */
package org.evvotor;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.evvotor.error.CommandException;
import org.evvotor.util.Utilities;

/**
 * Speaks texts through the speech server and tells its listeners how each playback went.
 */
public class PlaybackController {
	private static PlaybackController instance;

	final Context context;
	final AudioManager audioManager;
	final SpeechPlayer player;
	final PlayerStateMachine stateMachine;
	/**
	 * The length of the current audio in milliseconds, set by SpeechPlayer after prepare.
	 */
	int duration;
	/** A listener may remove itself while an event walks the list. */
	final List listeners = new CopyOnWriteArrayList();
	PlaybackSession session;
	/** The key and the voice that the server is asked with. */
	final Map<String, String> options = new HashMap<String, String>();

	private PlaybackController(Context context, String apiKey) {
		// Only the application context is kept, so the singleton holds no reference to an
		// activity.
		this.context = context.getApplicationContext();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		options.put("apikey", apiKey);
		player = new SpeechPlayer(this);
		player.setOnPreparedListener(new PlaybackPreparedListener(this));
		player.setOnErrorListener(new PlaybackErrorListener(this));
		stateMachine = new PlayerStateMachine(new PlayerStateListener(this));
	}

	/**
	 * The key is checked on every call, so a bad key throws even after the instance exists. The
	 * first valid call's context and key are kept for all later calls.
	 */
	public static synchronized PlaybackController getInstance(Context context) throws CommandException {
		String apiKey = Utilities.getApiKey(context);
		// A missing key, or one that is not exactly 32 characters long, fails with
		// CommandException.
		if (apiKey == null || apiKey.length() != 32) {
			throw new CommandException();
		}
		if (instance == null) {
			instance = new PlaybackController(context, apiKey);
		}
		return instance;
	}

	void speak(String text) {
		// A stop detaches the completion listener, so each playback attaches it again.
		player.setOnCompletionListener(new PlaybackCompletionListener2(this));
		new PlaybackThread(this, text).start();
	}

	public void addListener(DismissCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(DismissCallback listener) {
		listeners.remove(listener);
	}

	public void stop() {
		new PlaybackStopThread(this).start();
	}

	void cleanup() {
		// Turns solo mode off for the system stream.
		audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
	}

	void clearSession() {
		session = null;
	}

	static void notifyEvent(PlaybackController owner, PlaybackError event, Object ctx) {
		// Each event gets its own thread, so the caller does not wait for listeners.
		new EventNotifyThread(owner, event, ctx).start();
	}
}
