/*
 * A single-method receiver for the integer player states that PlayerStateMachine passes on.
 */
package org.evvotor;

/**
 * Told each state of the player: 1 completed, 2 started, 3 stopped, 4 cleaned up.
 */
interface PlayerStateCallback {
	void onStateChanged(int state);
}
