/*
 * The dialog has no title, and its whole content is one TextView whose setWidth and setHeight take
 * pixel values. The click and dismiss behaviour depend on the context the dialog was given.
 */
package org.evvotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for the SDK's ad: ad services are not rebuilt, so this shows a plain w x h placeholder
 * instead of the image at imageUrl; a tap on it opens clickUrl. Closing it finishes its activity.
 */
public class AdDialog extends Dialog {

	public AdDialog(final Context context, String imageUrl, final String clickUrl, int w, int h) {
		super(context);
		// Must come before setContentView, because window features can no longer be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView placeholder = new TextView(context);
		placeholder.setText("Ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.DKGRAY);
		placeholder.setWidth(w);
		placeholder.setHeight(h);
		placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started from the dialog's context. If no activity can view clickUrl,
				// startActivity throws.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
			}
		});
		setContentView(placeholder);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Without an owner activity, only the dialog closes.
		if (getOwnerActivity() != null) {
			getOwnerActivity().finish();
		}
	}
}
