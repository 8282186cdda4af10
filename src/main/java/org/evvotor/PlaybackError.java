/*
 * The four playback outcomes that DismissCallback.onEvent routes to its hooks.
 */
package org.evvotor;

/**
 * Playback events that PlaybackController hands to its listeners.
 */
enum PlaybackError {
	PLAY_STARTED, PLAY_SUCCESSFUL, PLAY_STOPPED, PLAY_FAILURE
}
