/*
 * Runs recognition-dialog actions on the looper passed in, choosing each by message code: 0 clears
 * and dismisses the dialog, 1 starts the web request, 2 leaves only the cancel control, and 3 sets
 * the wave offset from arg1. The record loop sends code 2 once recording completes.
 */
package org.evvotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.evvotor.ui.RecognitionDialog;

/**
 * Handles recognition dialog requests
 */
 class DialogHandler2 extends Handler {
	final SpeechRecognizer owner;
	
	DialogHandler2   (SpeechRecognizer owner,Looper looper) {
		super(looper);
		this.owner= owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			RecognitionDialog.getInstance().clearContainer();
			RecognitionDialog.getInstance().dismiss();
		} else if (msg.what == 1) {
			owner.startWebRequest();
		} else if (msg.what == 2) {
			RecognitionDialog.getInstance().showCancelOnly();
		}else if(msg.what == 3){
			if(RecognitionDialog.getInstance()!=null)
			RecognitionDialog.getInstance().setWaveOffset(msg.arg1);
		}
	}
}
