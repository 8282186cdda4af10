/*
 * Plays the tones around listening through one ToneGenerator on the system stream at full volume,
 * each lasting 150 ms. The first getInstance call creates it, and later calls ignore their
 * context.
 */
package org.evvotor.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The prompt sounds around listening: one when it starts, one when it stops, one when a recording
 * is complete.
 */
public class SettingsManager {
	private static SettingsManager instance;
	private final ToneGenerator tones;

	private SettingsManager(Context context) {
		// The context is not used. All three tones share this one generator, so starting a tone
		// stops any tone still sounding.
		tones = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
	}

	public static synchronized SettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsManager(context);
		}
		return instance;
	}

	public void start() {
		tones.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
	}

	public void stop() {
		tones.startTone(ToneGenerator.TONE_PROP_ACK, 150);
	}

	public void onRecordingComplete() {
		tones.startTone(ToneGenerator.TONE_PROP_BEEP2, 150);
	}
}
