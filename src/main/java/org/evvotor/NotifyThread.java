/*
 * Delivers one recognition event and its data to the owner's listener on its own named thread, and
 * does nothing if no listener is set.
 */
package org.evvotor;

class NotifyThread extends Thread {
	private final RecognitionEvent event;
	private final Object data;
	final SpeechRecognizer owner;

	NotifyThread(SpeechRecognizer owner,String name, RecognitionEvent event, Object data) {
		super(name);
		this.owner= owner;
		this.event = event;
		this.data = data;
	}

	@Override
	public void run() {
		if (owner.listener != null)
			owner.listener.onEvent(event, data);		
	}
}
