/*
 * Runs one listening session for RecognitionController. It creates a recognizer and fills a
 * grammar's @Opens slot with every expansion of the registered phrases. After an optional prompt,
 * it feeds microphone audio to the recognizer until a result, no-match, timeout, error or stop.
 * Outcomes are posted through dispatchEvent, and the system stream is soloed and muted only while
 * the session lasts.
 */
package org.evvotor;

import android.content.Context;
import android.media.AudioManager;
import android.speech.srec.MicrophoneInputStream;
import android.speech.srec.Recognizer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.evvotor.exception.UtteranceTimeoutException;
import org.evvotor.ui.SettingsManager;
import org.evvotor.util.Utilities;

class RecognitionThread extends Thread {
	final RecognitionController owner;

	RecognitionThread(RecognitionController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// speak sets it too, before this thread starts. Every early return sets it back.
		owner.idle = false;
		AudioManager audioManager = (AudioManager) owner.context
				.getSystemService(Context.AUDIO_SERVICE);
		// Returns with no event at all, so the listener is never told.
		if (owner.phrases.size() == 0) {
			Log.w("InvalidParameter", "No Phrases");
			owner.idle = true;
			return;
		}

		MicrophoneInputStream in = null;
		try {
			String path = owner.locale + "/baseline11k.par";
			owner.recognizer = new Recognizer(path);
		} catch (IOException e) {
			owner.idle = true;
			owner.dispatchEvent(RecognitionEvent.ERROR, e);
			return;
		}
		try {
			final File file = Utilities.extractFile(owner.context,
					"org/evvotor/raw/voicedialer.g2g", "voicedialer.g2g");
			owner.grammarEngine = owner.recognizer.new Grammar(file.getAbsolutePath());

			owner.grammarEngine.resetAllSlots();
			owner.grammarEngine.setupRecognizer();
			// Each expansion becomes an @Opens word tagged V='word'; "open %APP%" with APP mapped
			// to mail and maps adds two words.
			for (String phrase : (Vector<String>) owner.phrases) {
				List list = new ArrayList();
				owner.expandPhrase(phrase, list);
				Log.i("iSpeech SDK", list.toString());
				for (String word : (List<String>) list) {
					owner.grammarEngine.addWordToSlot(
							"@Opens",
							word,
							null, 1, "V='" + word + "'");
				}
			}
			owner.grammarEngine.compile();

			audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, true);
			if (owner.promptEnabled) {
				SettingsManager.getInstance(owner.context).start();
				// Gives the prompt 800 ms before the stream is muted and listening begins.
				sleep(800);
			}

			// Stays muted while listening; every way out unmutes it.
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
			owner.recognizer.start();

			// Opens the microphone at 11025 Hz, or at 8000 Hz if that throws.
			try {
				in = new MicrophoneInputStream(11025, 176400);
			} catch (Exception e) {
				in = new MicrophoneInputStream(8000, 176400);
			}

			int event = -1;
			while (!owner.idle) {
				event = owner.recognizer.advance();
				// Re-checked after the blocking call, so stop() ends the loop without handling
				// the pending event.
				if (owner.idle) {
					break;
				}
				switch (event) {
				// No match is reported as an empty result with confidence 0, not as an error.
				case Recognizer.EVENT_NO_MATCH:
					Log.d("iSpeech SDK", "EVENT_NO_MATCH");
					audioManager.setStreamMute(AudioManager.STREAM_SYSTEM,
							false);
					if (owner.promptEnabled) {
						SettingsManager.getInstance(owner.context).stop();
						sleep(800);
					}

					owner.dispatchEvent(RecognitionEvent.RECOGNITION_COMPLETE, new Result("", 0.0f));
					owner.idle = true;
					break;
				// The throw lands in the catch below, which posts ERROR carrying this exception;
				// unmuting waits for finally.
				case Recognizer.EVENT_START_OF_UTTERANCE_TIMEOUT:
					Log.d("iSpeech SDK", "EVENT_START_OF_UTTERANCE_TIMEOUT");
					owner.idle = true;
					if (owner.promptEnabled)
						SettingsManager.getInstance(owner.context).stop();
					throw new UtteranceTimeoutException("utterance timeout");
				case Recognizer.EVENT_MAX_SPEECH:
					Log.d("iSpeech SDK", "EVENT_MAX_SPEECH");

				// Also reached from EVENT_MAX_SPEECH, which treats max-speech as a final result.
				case Recognizer.EVENT_RECOGNITION_RESULT: // fall through
					Log.d("iSpeech SDK", "EVENT_RECOGNITION_RESULT");
					// onRecognitionSuccess posts RECOGNITION_COMPLETE; with a prompt, the thread
					// then waits 800 ms before ending the session.
					owner.onRecognitionSuccess();
					if (owner.promptEnabled)
						sleep(800);
					owner.idle = true;
					break;
				case Recognizer.EVENT_END_OF_VOICING:
					Log.d("iSpeech SDK", "EVENT_END_OF_VOICING");
					// Only notifies; listening goes on until a result, no-match, timeout or stop.
					owner.dispatchEvent(RecognitionEvent.RECORDING_COMPLETE, null);
					break;
				// Progress events need no action; the loop simply calls advance() again.
				case Recognizer.EVENT_STARTED:

					break;

				case Recognizer.EVENT_INCOMPLETE:

					break;

				case Recognizer.EVENT_START_OF_VOICING:

					break;

				case Recognizer.EVENT_NEED_MORE_AUDIO:
					owner.recognizer.putAudio(in);

					break;

				// Any other event ends the session with nothing sent to the listener.
				default:
					Log.d("iSpeech SDK", "event: " + event);
					owner.idle = true;
					return;
				}

			}

		} catch (Exception e) {
			// Failures in setup, the grammar, the prompt sleep, the timeout and the audio all end
			// here and reach the listener as ERROR.
			Log.e("iSpeech SDK", "srec error", e);
			owner.idle = true;
			owner.dispatchEvent(RecognitionEvent.ERROR, e);
		} finally {
			// Runs on every exit from the try, so the stream is unsoloed and unmuted whatever the
			// outcome.
			audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			// no longer needed clean up
			if (owner.grammarEngine != null)
				owner.grammarEngine.destroy();
			if (owner.recognizer != null)
				owner.recognizer.destroy();
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					Log.e("iSpeech SDK", e.getMessage(), e);
				}
			Log.d("iSpeech SDK", "srec done");
		}
	}
}
