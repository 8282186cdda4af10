package org.evvotor.b;

/**
 * The speech engine is busy.
 */
public class b extends Exception {
}
