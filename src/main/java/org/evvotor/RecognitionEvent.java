/*
 * The events a SpeechRecognizer reports to its RecognitionCallback through notifyEvent.
 */
package org.evvotor;

public enum RecognitionEvent {
	ERROR, RECOGNITION_COMPLETE, RECORDING_CANCELED, RECORDING_COMPLETE
}
