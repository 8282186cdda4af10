/*
 * Keeps no state of its own. setState calls the callback synchronously on the caller's thread,
 * once per call, repeated states included.
 */
package org.evvotor;

/**
 * Hands each state that the playback threads set to the player's state callback.
 */
class PlayerStateMachine {
	private final PlayerStateCallback callback;

	PlayerStateMachine(PlayerStateCallback callback) {
		this.callback = callback;
	}

	void setState(int state) {
		callback.onStateChanged(state);
	}
}
