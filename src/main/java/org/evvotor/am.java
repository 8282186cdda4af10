package org.evvotor;

/**
 * The playback listener under the name that the SDK's public entry takes.
 */
public abstract class am extends DismissCallback {
}
