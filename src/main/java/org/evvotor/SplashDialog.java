/*
 * Shows a dialog built in code, with a logo, an indeterminate progress bar and a cancel button. It
 * registers a PlayStartTask listener with the shared playback controller and removes it on
 * dismiss. Dismissing also finishes the owner activity if one is set. startTimer runs the dialog
 * as a thread that sleeps out the rest of the 1500 ms minimum before dismissing.
 */
package org.evvotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

import org.evvotor.error.CommandException;
import org.evvotor.util.Utilities;

public class SplashDialog extends Dialog implements Runnable {
    final int minDuration = 1500;
    private Activity activity;
    PlaybackController manager;
    boolean finished = false;
    private DismissCallback listener;
    
    long startTime, elapsed;

    public SplashDialog(Activity act) {
    	super(act);
    	
    	this.activity = act;
    	
    	startTime = System.currentTimeMillis();
    	
        try {
			this.manager = PlaybackController.getInstance(this.activity);
		} catch (CommandException e) {
		}
		
		this.buildLayout(act);
		
		// Back or outside cancel goes through CancelListener, which stops the controller before
		// dismissing.
		setOnCancelListener(new CancelListener(this));
    
		listener = new PlayStartTask(this);
		manager.addListener(listener);
		
    }
    
    final void startTimer(){
		new Thread(this).start();
    }
    
    private void buildLayout(Context ctx) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.addView(this.createLogo(ctx));
		layout.addView(createProgressBar(ctx));
		layout.addView(this.createCancelButton(ctx));
		
		setContentView(layout);
	}
    
    private View createCancelButton(Context ctx) {
    	Button b = new Button(ctx);
    	
    	b.setText("Cancel");
    	b.setOnClickListener(new DialogCancelListener(this));
    	
		return b;
	}

	private View createLogo(Context ctx) {
		ImageView v = new ImageView(ctx);
		// The logo is read as a classpath resource packaged with the classes, not as an Android
		// resource.
		InputStream is = SplashDialog.class.getClassLoader()
				.getResourceAsStream("org/evvotor/raw/logo.png");
		Bitmap bm = BitmapFactory.decodeStream(is);
		v.setImageBitmap(bm);
		try {
			is.close();
		} catch (IOException e) {
		}
		return v;
	}

	private View createProgressBar(Context ctx) {
		LinearLayout l = new LinearLayout(ctx);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Adds 10 dip margins above and below, converted to pixels for the current screen density.
		params.setMargins(0, (int) Utilities.dipToPixels(10, ctx), 0,
				(int) Utilities.dipToPixels(10, ctx));
		l.setLayoutParams(params);
		l.setGravity(Gravity.CENTER);

		ProgressBar pb = new ProgressBar(ctx);
		pb.setIndeterminate(true);
		l.addView(pb);
		return l;
	}

	@Override
	public void dismiss() {
		// The listener is removed before the dialog goes away, so the controller no longer calls
		// into this dialog.
		this.manager.removeListener(listener);
		super.dismiss();
		// The owner activity is set by iSpeechFramework, so closing the splash also closes its
		// hosting activity.
		if(getOwnerActivity() != null){
			getOwnerActivity().finish();
		}
	}

    public void run () {
    	
    	try {
			// Sleeps for what remains of the minimum, e.g. startTime 10000 and elapsed 10600 give
			// 1500 - 600 = 900 ms.
			Thread.sleep(minDuration-(this.elapsed-this.startTime));
		} catch (InterruptedException e) {
			// If interrupted, the thread returns without dismissing.
			return;
		}
    	
    	this.dismiss();
    }
    
}
