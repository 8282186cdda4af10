/*
 * Click handler that cancels the SplashDialog passed to its constructor.
 */
package org.evvotor;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
  
  final SplashDialog dialog;
  
  DialogCancelListener(SplashDialog dialog) {
    
    this.dialog = dialog;
  }
  
  @Override public void onClick(View v) { dialog.cancel(); }
}
