package org.evvotor.error;

/**
 * The SDK can't start: its key is missing or invalid, so no voice is available.
 */
public class CommandException extends Exception {
}
