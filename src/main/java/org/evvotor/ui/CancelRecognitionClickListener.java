/*
 * Cancel action used after showCancelOnly: pauses the shared speech engine rather than stopping
 * it, then empties and dismisses the dialog. A failed engine lookup is only logged, so the dialog
 * still closes.
 */
package org.evvotor.ui;

import android.util.Log;
import android.view.View;

import org.evvotor.SpeechEngine2;
import org.evvotor.error.CommandException;

class CancelRecognitionClickListener implements View.OnClickListener {
    
    final RecognitionDialog dialog;
    
    CancelRecognitionClickListener(RecognitionDialog dialog) {
        
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {        
        try {
          SpeechEngine2 engine = SpeechEngine2.getInstance(dialog.context);
          engine.pause();
        } catch (CommandException e) {
          Log.e(RecognitionDialog.TAG, e.getMessage(), e);
        }

        dialog.clearContainer();
        dialog.dismiss();
    }
}
