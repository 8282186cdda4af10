package org.evvotor.exception;

/**
 * The network is not available.
 */
public class NoNetworkException extends Exception {
}
