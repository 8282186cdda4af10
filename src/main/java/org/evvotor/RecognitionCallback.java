/*
 * Receives each recognition event with its data, such as a Result or an IOException.
 */
package org.evvotor;

public interface RecognitionCallback {
	void onEvent(RecognitionEvent event, Object data);
}
