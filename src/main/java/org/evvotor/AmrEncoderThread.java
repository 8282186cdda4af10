package org.evvotor;

import android.media.AmrInputStream;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

 /**
  * Drains the audio queue and encodes each chunk to AMR. When streaming, it writes each chunk with
  * a header; otherwise it buffers everything for one upload.
  */
 class AmrEncoderThread extends Thread {
	final SpeechRecognizer owner;
	OutputStream output;
 	
 	AmrEncoderThread(SpeechRecognizer owner){
		super();
		this.owner= owner;
	}

	@Override
	public void run() {
		
		AudioChunk chunk;
		boolean write_header;

		// create the output stream
		if (SpeechRecognizer.streaming){
			write_header = true;
			owner.encoderThread= new EncoderThread(owner);
			owner.encoderThread.start();
			output = owner.encoderThread.getOutputStream();
		} else {
			write_header = false;
			output = new ByteArrayOutputStream();
		}

		if (output == null){
			return;
		}

		try {
			// Keeps running while chunks remain or recording is active, so chunks queued after
			// stop are still encoded.
			while (!this.isInterrupted() && (!owner.audioQueue.isEmpty() || owner.recordTask.isRunning())) {

				try{
					// The timed poll lets the loop recheck its condition. A timeout yields null and
					// the loop tries again; an interrupt is kept, so the loop ends.
					chunk = owner.audioQueue.poll(3, TimeUnit.SECONDS);
				} catch (Exception e1){
					chunk = null;
					this.interrupt();
				}

				if (chunk != null){
					// handle EOF marker
					if (chunk.length == -1 ){
						// nothing more to encode
						break;
					}

					// encode the audio to AMR
					ByteArrayInputStream bis = new ByteArrayInputStream(chunk.data, 0, chunk.length);
					AmrInputStream encoder = new AmrInputStream(bis);
					final byte[] buffer = new byte[320];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int count = 1;
					// read gives 0 while the encoder has no output yet, and -1 once the chunk is done
					while(count >= 0){
						count = encoder.read(buffer, 0, buffer.length);
						if (count > 0 ){
							baos.write(buffer,0,count);
						}
					}
					encoder.close();

					// write the audio chunk
					if (write_header){

						// bytes 0 to 2 make a 3 byte header telling the kind of encoding: 2 , 1 , 1
						// bytes 3 to 6 hold the length of the audio chunk
						int t= baos.size();
						// The length is written as 4 big-endian bytes, so 1234 bytes gives 00 00
						// 04 D2.
						byte[] len2= ByteBuffer.allocate(4).putInt(t).array();
						output.write(2);
						output.write(1);
						output.write(1);
						output.write(len2);
					}
					output.write(baos.toByteArray());
					output.flush();
				}
			} // END WHILE

			// send EOF
			if (write_header){
				// A header with zero length marks the end of the stream.
				output.write(new byte[] {(byte) 2, 1, 1, 0, 0, 0, 0});
				output.flush();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// On interrupt or cancel, the buffered audio is never handed to an encoder thread.
		if (this.isInterrupted() || owner.recordTask.isCancelRequested() ){
			Log.d("iSpeech SDK", "Freeform Recognizer work thread -> interrupt request received and/or recording canceled");
			return;
		}

		if (!write_header){
			owner.encoderThread= new EncoderThread(owner, output);
			owner.encoderThread.start();
		}

	}
}
