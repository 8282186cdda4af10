/*
 * Hosts one SDK dialog, chosen by the integer extra "type". A value of -1 finishes the activity at
 * once; any other value goes to showDialog, which builds the dialog through onCreateDialog. Codes
 * 0 to 3 give, in turn, the recognition dialog, an ad dialog built from image URL, click URL,
 * width and height extras, the shared dialog manager, and the splash dialog.
 */
package org.evvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.evvotor.ui.AdDialog;
import org.evvotor.ui.DialogManager;
import org.evvotor.ui.RecognitionDialog;

public final class iSpeechFramework extends Activity {

	Handler handler;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handler = new DialogHandler(this);

        int type = getIntent().getExtras().getInt("type");

        if (type == -1) {
            finish();
        }else {
            showDialog(type);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog d= null;
    	switch(id){
			case 0:
				d = new RecognitionDialog(this);
				break;
			case 1:
				Intent intent= getIntent();
				String imageUrl= intent.getExtras().getString("iu");
				String clickUrl= intent.getExtras().getString("cu");
				int h= intent.getExtras().getInt("h");
				int w= intent.getExtras().getInt("w");
				d= new AdDialog(this, imageUrl, clickUrl, w,h);
				break;
			case 2:
				DialogManager manager = DialogManager.getInstance(this);
				d = manager;

				manager.setDismissListener(new DismissClickListener(this));
				break;
			case 3:
				d = new SplashDialog(this);
    	}
   
    	// Unknown codes return null; every built dialog gets this activity as owner, so it can
    	// finish the activity on dismiss.
    	if (d != null)
    		d.setOwnerActivity(this);
    	return d;
    }

}
