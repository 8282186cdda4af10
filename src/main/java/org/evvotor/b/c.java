package org.evvotor.b;

/**
 * No voice is available: the SDK's key is missing or invalid.
 */
public class c extends Exception {
}
