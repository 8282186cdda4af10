/*
 * Shared speech recognizer for voice commands. addPhrase collects phrase templates, and speak
 * starts a RecognitionThread that compiles them into a grammar and listens. That thread and this
 * class share idle, recognizer, grammarEngine and listener. stop and pause set idle to end its
 * loop, and results reach the listener through dispatchEvent on the main looper.
 */
package org.evvotor;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.speech.srec.Recognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.evvotor.exception.NetworkException;
import org.evvotor.ui.SettingsManager;
import org.evvotor.util.Utilities;

class RecognitionController implements SpeechEngine {
	private static RecognitionController instance = null;

	final String locale = Recognizer.getConfigDir(null);
	Recognizer recognizer;
	Recognizer.Grammar grammarEngine;
	/**
	 * Phrase templates in insertion order, each at most once; they may hold %NAME% placeholders.
	 */
	Vector phrases = new Vector();
	private Map phraseMap = new HashMap();
	Context context;
	RecognitionCallback listener = null;
	boolean promptEnabled = true;
	/**
	 * False while a session is listening; speak starts a new RecognitionThread only when this is
	 * true.
	 */
	boolean idle = true;

	public RecognitionController(Context context) {
		this.context = context;
		SettingsManager.getInstance(context);
	}

	/**
	 * Builds a main-looper Handler on each call and posts the Runnable there; the returned thread
	 * is not started here.
	 */
	Thread dispatchEvent(RecognitionEvent event, Object ctx) {
		Handler handler = new Handler(context.getMainLooper());
		EventDispatchThread c = new EventDispatchThread(this, event.name(),
				event, ctx);
		handler.post(c);
		return c;

	}

	public static RecognitionController getInstance(Context context,
			String locale) {
		if (instance == null) {
			instance = new RecognitionController(context);
		}
		return instance;
	}

	// Replaces each %NAME% placeholder with every value mapped to NAME
	void expandPhrase(String phrase, List list) {
		// The greedy .* captures the last placeholder, so "open %APP%" gives APP. With no
		// placeholder, replaceFirst returns the phrase unchanged, and the equal lengths mark that
		// case. With APP mapped to mail and maps, the list gets "open mail" and "open maps".
		String var = phrase.replaceFirst(".*%([^%]+)%.*", "$1");
		if (var.length() != phrase.length()) {
			// Values are listed in phraseMap under the upper-case name, and substituted one
			// placeholder at a time, recursively. A name with no values expands to nothing.
			if (phraseMap.containsKey(var.toUpperCase()))
				for (String value : (List<String>) phraseMap.get(var.toUpperCase()))
					expandPhrase(phrase.replaceFirst("%" + var + "%", value), list);
		} else {
			list.add(phrase);
		}
	}

	final void onRecognitionSuccess() {
		Log.d("iSpeech SDK", "onRecognitionSuccess");

		List<Result> results = new ArrayList<Result>();
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		if (promptEnabled) {
			SettingsManager.getInstance(context).stop();
		}

		int maxconf = 0;
		String cmd = null;
		for (int i = 0; i < recognizer.getResultCount() && results.size() < 5; i++) {

			String conf = recognizer.getResult(i, "conf");
			String sem = recognizer.getResult(i, "meaning");
			Log.d("iSpeech SDK", "-->conf=" + conf + " sem=" + sem);
			// Only meanings beginning "OPEN " count, and only a strictly higher conf replaces the
			// pick, so a tie keeps the earlier result.
			if (sem.startsWith("OPEN ") && maxconf < Integer.valueOf(conf)) {
				maxconf = Integer.valueOf(conf);
				cmd = sem.substring(5);

			}
		}
		// conf is scaled down by 1000, so 850 gives 0.85; with no OPEN match the text is empty and
		// the confidence 0.
		Result result = new Result(cmd == null ? "" : cmd, maxconf / 1000.0f);
		dispatchEvent(RecognitionEvent.RECOGNITION_COMPLETE, result);
	}

	public void addPhrase(String phrase) {
		if (phrases.contains(phrase))
			return;
		phrases.add(phrase);
	}

	public void addPhrases(String[] phrases) {

		if (phrases != null) {
			for (String phrase : phrases) {
				addPhrase(phrase);
			}

		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		synchronized (instance) {
			// The running thread leaves its loop after its current advance() returns;
			// RECORDING_CANCELED is posted without waiting for it.
			idle = true;
			dispatchEvent(RecognitionEvent.RECORDING_CANCELED, null);
		}
	}

	@Override
	public void pause() {
		synchronized (instance) {
			idle = true;
		}
	}

	@Override
	public void setMode(RecognizerMode mode) {
		if (!mode
				.equals(RecognizerMode.FREEFORM_DISABLED)) {
			throw new UnsupportedOperationException("Freeform type not supported " + mode);
		}
	}

	@Override
	public void speak(final RecognitionCallback listener)
			throws NetworkException {
		if (AvailabilityChecker.isAvailable(context)) {
			if (Utilities.isNetworkAvailable(context)) {
				// Set even when busy, so the ERROR below and the running session's later events
				// both go to this listener.
				this.listener = listener;
				if (idle) {
					idle = false;
					new RecognitionThread(this).start();
				} else {
					dispatchEvent(RecognitionEvent.ERROR, new IllegalStateException("device is busy?"));
				}
			} else
				throw new NetworkException("network is not available.");
		}
	}

}
