/*
 * Clears the player's completion listener, then sets state 3, which PlayerStateListener treats as
 * stopped.
 */
package org.evvotor;

class PlaybackStopThread extends Thread {

	final PlaybackController owner;

	PlaybackStopThread(PlaybackController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.player.setOnCompletionListener(null);
		owner.stateMachine.setState(3);
	}
}
