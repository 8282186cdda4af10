package org.evvotor;

import java.util.Iterator;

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
			DismissCallback listener = null;
			// The update clause runs after each next(), so every listener gets onEvent in
			// iteration order. This runs on this thread, not the main one.
			for (Iterator iterator = owner.listeners.iterator(); iterator
					.hasNext(); listener.onEvent(action, ctx))
				listener = (DismissCallback) iterator.next();

		}
	}
}
