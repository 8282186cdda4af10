/*
 * Captures microphone audio at 8000 Hz, mono, 16-bit, in blocks of the owner's buffer size. Each
 * block is queued for the encoder, and its quarter-size frames feed the level meter and the wave
 * view. With silence detection on, recording ends once more than 1600 ms pass without speech,
 * after at least one speech frame. After stopping, the loop drains the recorder, releases it and
 * queues an end marker of length -1. Unless cancelled, it then signals completion through the
 * handler and the listener.
 */
package org.evvotor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import org.evvotor.ui.AudioLevelMeter;
import org.evvotor.ui.FrameResult;
import org.evvotor.ui.RecognitionDialog;
import org.evvotor.ui.SettingsManager;
import org.evvotor.ui.WaveRecognizer;

class RecordLoop extends Thread {
	final RecordTask owner;
	RecordLoop(RecordTask owner){
		super();
		this.owner= owner;
	}
	@Override
	public void run() {
		owner.owner.onRecordStart();

		RecognitionDialog.getInstance().startWave();
		owner.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, owner.owner.bufferSize);
		owner.recorder.startRecording();

		byte[] b = null;

		FrameResult res = null;
		int n;
		int delta;
		n = owner.owner.bufferSize;
		// delta is the buffer size rounded up to even, e.g. 1001 gives 1002 and 1000 stays 1000;
		// since read never exceeds the buffer size, the for loop runs at most once per block.
		delta = n + ((n%2 == 0)? 0: 1);
	    WaveRecognizer wv = RecognitionDialog.getInstance().getWaveView();
	    while(true) {
	    	if (owner.stopped) break;
	    	b = new byte[owner.owner.bufferSize];

				int read = owner.recorder.read(b, 0, b.length);
				

	    		owner.enqueue(b,read);
	    		// feed the block in quarter-size frames to the level meter and the silence detection
	    		for (int i = 0; i < read; i += delta) {
                    int count = 0;
                    while (count < b.length) {
                        // Splits the whole block into quarter frames, e.g. 1002 bytes give four
                        // frames of 250 and a 2-byte tail that the else branch meters without
                        // silence checks.
                        if (b.length - count >= b.length / 4) {
                            byte[] frame = new byte[b.length / 4];
                            System.arraycopy(b, count, frame, 0, b.length / 4);
                            count += b.length / 4;
                            res = AudioLevelMeter.processFrame(frame, i, delta / 4, 0, 0);

    	                	wv.setY(res.level);

    	                	if(owner.owner.silenceDetection){
    	                		if(!res.speech){
    	                			if(owner.owner.silenceStart==-1) {owner.owner.silenceStart=System.currentTimeMillis();}
    	                		} else{
    	                			owner.owner.silenceStart=-1;

    	                			owner.owner.speechFrames++;
    	                		}
    	                		// Silence timing only starts after at least one speech frame, so
    	                		// leading silence never ends the recording.
    	                		if(owner.owner.speechFrames<1) {owner.owner.silenceStart=-1;}
    	                		if(owner.owner.silenceStart> -1 &&(System.currentTimeMillis()-owner.owner.silenceStart)> 1600){
    	                			Log.d("iSpeech SDK", "Silence detected, stopping recording");

    	                			owner.owner.stopOnSilence();
    	                			break;
    	                		}
    	                	}
                        } else {
                            byte[] bytes = new byte[b.length - count];
                            System.arraycopy(b, count, bytes, 0, b.length - count);
                            res = AudioLevelMeter.processFrame(bytes, i, bytes.length, 0, 0);

    	                	wv.setY(res.level);
                            break;
                        }
                    }
    	     }
	    	// The break above only leaves the frame loop; this repeats the 1600 ms test to leave
	    	// the outer capture loop too.
	    	if(owner.owner.silenceStart>-1 &&(System.currentTimeMillis()-owner.owner.silenceStart)> 1600){
	           	 break;
	            }
	    }
		
		int read = 1;
		// After stop, reads continue until none return data, so samples still buffered in the
		// recorder are queued too.
		owner.recorder.stop();
		while (read > 0){
			b = new byte[owner.owner.bufferSize];
			read = owner.recorder.read(b, 0, b.length);

			if (read > 0 ){
				owner.enqueue(b,read);
			}
		}
		owner.stopped = true;
		
		owner.recorder.release();
		// signal to the thread when audio is done being recorded
		owner.enqueue(null,-1);
		Log.d("iSpeech SDK", RecordTask.class.getSimpleName() + "  onPostExecute");
		if (!owner.isCancelRequested()) {
			if (owner.owner.signalCompletion)
				SettingsManager.getInstance(owner.owner.context).onRecordingComplete();
			// Message 2 tells the dialog handler to show only the cancel control.
			owner.owner.handler.sendEmptyMessage(2);
			owner.owner.notifyEvent(RecognitionEvent.RECORDING_COMPLETE, null);
		}
		
	}

}
