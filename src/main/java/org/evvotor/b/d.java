package org.evvotor.b;

/**
 * The network is not available.
 */
public class d extends Exception {
}
