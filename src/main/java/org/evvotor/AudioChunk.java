/*
 * Carries one block of recorded bytes and how many are valid; a length of -1 marks the end of
 * recording.
 */
package org.evvotor;

 class AudioChunk{
	final SpeechRecognizer owner;
	byte[] data;
	int length;
	
	AudioChunk (SpeechRecognizer owner,byte[] data, int length){
		this.owner= owner;
		this.data = data;
		this.length = length;
	}
}
