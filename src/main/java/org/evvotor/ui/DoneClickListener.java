/*
 * Done action that starts the active backend of the shared speech engine and leaves the dialog
 * open. If the engine cannot be obtained, the CommandException is logged and nothing else happens.
 */
package org.evvotor.ui;

import android.util.Log;
import android.view.View;

import org.evvotor.SpeechEngine2;
import org.evvotor.error.CommandException;

class DoneClickListener implements View.OnClickListener {
    
    final RecognitionDialog dialog;
    
    DoneClickListener(RecognitionDialog dialog) {
        
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        try {
          SpeechEngine2 engine = SpeechEngine2.getInstance(dialog.context);
          engine.start();
        } catch (CommandException e) {
          Log.e(RecognitionDialog.TAG, e.getMessage(), e);
        }
    }
}
