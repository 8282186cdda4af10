/*
 * Checked exception that passes its message string to the Exception superclass.
 */
package org.evvotor.exception;

public class UtteranceTimeoutException extends Exception {
	public UtteranceTimeoutException(String message) {
		super(message);
	}
}
