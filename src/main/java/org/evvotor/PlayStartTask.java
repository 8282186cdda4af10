/*
 * Reacts to the start of audio playback by marking the splash dialog finished, then either
 * dismissing it or starting its timer.
 */
package org.evvotor;

import android.util.Log;

class PlayStartTask extends DismissCallback {
  
  final SplashDialog dialog;
  
  PlayStartTask(SplashDialog dialog) {
    
    super();
    
    this.dialog = dialog;
  }
  
  @Override
  public void onPlayStart() {
    
    Log.v("Vendor SDK", "Audio play started");
    
    dialog.finished = true;
    // Records the play-start time, which the check below measures against startTime.
    dialog.elapsed  = System.currentTimeMillis();

    // Close right away if the dialog has already been shown long enough
    if (dialog.elapsed - dialog.startTime > dialog.minDuration)
      dialog.dismiss();
    else
      dialog.startTimer();
  }
}
