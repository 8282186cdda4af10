/*
 * When the splash dialog is cancelled, stops its playback controller first and then dismisses the
 * dialog.
 */
package org.evvotor;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final SplashDialog owner;
	CancelListener(SplashDialog owner){
		this.owner= owner;
	}
	public void onCancel(DialogInterface dialog) {
	    this.owner.manager.stop();
    	this.owner.dismiss();		
	}
}
