/*
 * Shows the host's dialog whose id is the message's what value, on this handler's looper thread.
 */
package org.evvotor;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {

	final iSpeechFramework host;

	DialogHandler(iSpeechFramework host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message message) {
		host.showDialog(message.what);
	}
}
