/*
 * Timer task that ends recording once the maximum record time has elapsed.
 */
package org.evvotor;

import android.media.AudioRecord;
import android.util.Log;

import java.util.TimerTask;

/**
 * Stop recording when maximum length is reached
 */
 class MaxRecordTimerTask extends TimerTask {
	final SpeechRecognizer owner;
	MaxRecordTimerTask(SpeechRecognizer owner){
		this.owner= owner;
	}
	@Override
	public void run() {
		Log.d("iSpeech SDK", "Maximum record time reached.");
		// Recording is stopped only while the recorder exists, is initialized and is still
		// recording, so a late firing does nothing.
		if(owner.recordTask.recorder != null
				&& owner.recordTask.recorder.getState() == AudioRecord.STATE_INITIALIZED
				&& owner.recordTask.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING){
			owner.stopRecording();
		}
	}
}
