/*
 * Checked exception with a message, thrown by Utilities.processCommand when a command outlives its
 * timeout.
 */
package org.evvotor.exception;

public class CommandException extends Exception {
	public CommandException(String message) {
		super(message);
	}
}
