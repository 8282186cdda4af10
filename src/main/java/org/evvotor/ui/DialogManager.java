/*
 * A dialog telling the user that recognition and playback need a network, with an OK button that
 * runs whatever listener setDismissListener installed. getInstance(Context) builds a new dialog on
 * every call and stores it. The no-argument getInstance returns the latest one, or null before the
 * first.
 */
package org.evvotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain notice with one button, which runs the dismiss listener. Dismissing it finishes its
 * activity.
 */
public class DialogManager extends Dialog {
	private static DialogManager instance;
	private final Button button;

	private DialogManager(Context context) {
		super(context);
		setTitle("Notice");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText("Speech recognition and playback need a network connection.");
		layout.addView(message);
		button = new Button(context);
		button.setText("OK");
		layout.addView(button);
		setContentView(layout);
	}

	public static DialogManager getInstance(Context context) {
		// Replaces any earlier instance without dismissing it.
		instance = new DialogManager(context);
		return instance;
	}

	public static DialogManager getInstance() {
		return instance;
	}

	public void setDismissListener(View.OnClickListener listener) {
		// Until this is called, the OK button has no click listener and a tap does nothing.
		button.setOnClickListener(listener);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (getOwnerActivity() != null) {
			getOwnerActivity().finish();
		}
	}
}
