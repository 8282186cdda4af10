/*
 * Checked exception that SpeechRecognizer.speak throws when no network is connected.
 */
package org.evvotor.exception;

public class NetworkException extends Exception {
	public NetworkException(String message) {
		super(message);
	}
}
