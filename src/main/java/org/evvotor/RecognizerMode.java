/*
 * The ordinal, 0 or 1, is sent as the freeform parameter of the recognize request.
 */
package org.evvotor;

/**
 * FREEFORM_DISABLED recognizes the grammar's phrases; a freeform mode sends the audio to the speech
 * server, which is told the mode by its ordinal.
 */
public enum RecognizerMode {
	FREEFORM_DISABLED, FREEFORM_DICTATION
}
