/*
 * Contract for a recognizer that drives one callback per speak call; speak may throw
 * NetworkException instead of starting.
 */
package org.evvotor;

import org.evvotor.exception.NetworkException;

/**
 * A recognizer: speak listens and reports to the callback, start ends the recording (Done), stop
 * cancels it, pause drops the awaited answer.
 */
public interface SpeechEngine {
	void start();

	void setMode(RecognizerMode mode);

	void speak(RecognitionCallback callback) throws NetworkException;

	void stop();

	void pause();
}
