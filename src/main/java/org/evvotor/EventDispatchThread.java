/*
 * Delivers one recognition event and its data to the owner's listener; dispatchEvent posts it to
 * the main looper.
 */
package org.evvotor;

class EventDispatchThread extends Thread {
	private final Object data;
	final RecognitionController owner;
	private final RecognitionEvent event;

	EventDispatchThread(RecognitionController owner, String tag,
			RecognitionEvent event, Object data) {
		super(tag);
		this.owner = owner;
		this.event = event;
		this.data = data;
	}

	@Override
	public void run() {
		// The listener is read when this runs; with none set, the event is dropped.
		if (owner.listener != null)
			owner.listener.onEvent(event, data);
	}
}
