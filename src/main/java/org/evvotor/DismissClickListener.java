/*
 * Any click, on whichever view, dismisses the dialog currently held by the shared DialogManager
 * instance.
 */
package org.evvotor;

import android.view.View;

import org.evvotor.ui.DialogManager;

class DismissClickListener implements View.OnClickListener {
	
	final iSpeechFramework host;

	DismissClickListener(iSpeechFramework host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		DialogManager.getInstance().dismiss();
	}
}
