package org.evvotor;

class EventNotifyThread extends Thread {
	final PlaybackController owner;
	private final PlaybackError action;
	private final Object ctx;

	EventNotifyThread(PlaybackController owner, PlaybackError action,
			Object ctx) {
		this.owner = owner;
		this.action = action;
		this.ctx = ctx;
	}

	@Override
	public void run() {
		if (owner.listeners != null) {
			// Every listener gets onEvent in list order, on this thread, not the main one.
			for (Object listener : owner.listeners)
				((DismissCallback) listener).onEvent(action, ctx);

		}
	}
}
