package org.evvotor.exception;

/**
 * The speech engine is busy.
 */
public class BusyException extends Exception {
}
