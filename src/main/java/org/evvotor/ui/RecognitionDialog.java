/*
 * A non-cancelable panel dialog shows a WaveRecognizer animation above a Done and Cancel button
 * row, both wired to the shared SpeechEngine2. Done starts recognition; Cancel stops it, clears
 * the views and dismisses. showCancelOnly switches to a compact layout whose Cancel pauses
 * instead. The newest dialog is kept statically for getInstance, and dismissing also finishes any
 * owner activity.
 */
package org.evvotor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import org.evvotor.util.Utilities;

public class RecognitionDialog extends Dialog {
    private LinearLayout container;
    private WaveRecognizer waveView;
    private TextView promptView;
    private Button cancelButton;
    private Button doneButton;
    static final String TAG = "Vendor SDK->" + RecognitionDialog.class.getSimpleName();

    /**
     * Overwritten by each constructor call and never cleared, so getInstance returns the newest
     * dialog even after it is dismissed.
     */
    private static RecognitionDialog instance;
    
    Context context;

    public RecognitionDialog(Context c) {
        super(c, android.R.style.Theme_Light_Panel);

        context = c;

        // Must run before setContentView in setupViews, since window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The back key and outside touches will not close it, so closing is left to the buttons
        // and callers of dismiss.
        setCancelable(false);
        setupEmpty();
        setupViews();

        instance = this;
    }

    /**
     * Logs an error but still returns null when no dialog has been constructed yet.
     */
    public static RecognitionDialog getInstance(){
        if(instance == null)
            Log.e(TAG, "INSTANCE IS NULL!!!!!!!");

        return instance;
    }

    private void addButtons(LinearLayout layout) {       
        doneButton = new Button(context);
        doneButton.setText("Done");
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");

        doneButton.setOnClickListener(new DoneClickListener(this));
        // Cancel starts with StopClickListener; showCancelOnly later replaces it with
        // CancelRecognitionClickListener.
        cancelButton.setOnClickListener(new StopClickListener(this));

        // Equal weights of 0.5 split the row's width evenly between the two buttons.
        doneButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));

        layout.addView(doneButton);
        layout.addView(cancelButton);
    }

    private void setupEmpty() {
    }
    
    private void setupViews() {
        GradientDrawable titleDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, 
            new int[] {0xff222222, 0xff888888});
            
        // Round top corners
        float[] topRadii = new float[] {5, 5, 5, 5, 0, 0, 0, 0};
        titleDrawable.setCornerRadii(topRadii);
        
        container = new LinearLayout(context);
        LinearLayout layout;
        LinearLayout.LayoutParams params;

        waveView = new WaveRecognizer(context);  
        
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        promptView = new TextView(context);
        promptView.setTextColor(Color.WHITE);
        promptView.setTextSize(25);
        promptView.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)Utilities.dpToPx(20, context), 0, (int)Utilities.dpToPx(20, context), (int)Utilities.dpToPx(20, context));
        promptView.setLayoutParams(params);

        // The container is 200 dp wide and fills the height, with 50 dp side margins and 10 dp
        // vertical margins.
        params = new LinearLayout.LayoutParams((int)Utilities.dpToPx(200, context), LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int)Utilities.dpToPx(50, context), (int)Utilities.dpToPx(10,context), (int)Utilities.dpToPx(50,context), (int)Utilities.dpToPx(10, context));
        container.setLayoutParams(params);

        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        
        waveView.setId(1000);
        // These sizes are raw pixels, not converted through dpToPx like the margins.
        waveView.setLayoutParams(new LinearLayout.LayoutParams(200, 249));
        container.addView(waveView);
        
        layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.GRAY);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new TableLayout.LayoutParams(
              LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
              
        addButtons(layout);

        container.addView(layout);
        
        setContentView(container);

        // Both buttons start visible; showCancelOnly later hides Done.
        showButtons();
    }

    /**
     * setY moves the wave view's drawn top edge to offset pixels within its parent, without a new
     * layout pass.
     */
    public void setWaveOffset(int offset) {
        waveView.setY(offset);
    }

    public void showButtons() {
        doneButton.setVisibility(Button.VISIBLE);
        cancelButton.setVisibility(Button.VISIBLE);
    }

    public void startWave() {
        waveView.start();
    }

    public void showCancelOnly() {
        // Cuts the wave view height from 249 to 150 pixels before calling shrink.
        waveView.setLayoutParams(new LinearLayout.LayoutParams(200, 150));
        waveView.shrink();
        doneButton.setVisibility(Button.GONE);
        cancelButton.setVisibility(Button.VISIBLE);
        // Rebinding Cancel means it now pauses the engine instead of stopping it.
        cancelButton.setOnClickListener(new CancelRecognitionClickListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        
        // Closes the hosting activity too, when the dialog was given an owner through
        // setOwnerActivity.
        if (getOwnerActivity() != null)
          getOwnerActivity().finish();
    }

    public WaveRecognizer getWaveView(){
      return this.waveView;
    }

    /**
     * Removes the wave view and button row; the click listeners call it just before dismiss.
     */
    public void clearContainer(){
      container.removeAllViews();
    }
}
