/*
 * Handles media player errors by ending solo mode on the system stream and reporting PLAY_FAILURE
 * through the controller with the what and extra codes.
 */
package org.evvotor;

import android.media.AudioManager;
import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
  
  final PlaybackController owner;
  
  PlaybackErrorListener(PlaybackController owner) {
    
    this.owner = owner;
  }
  
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    
    owner.audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
    PlaybackController.notifyEvent(owner, PlaybackError.PLAY_FAILURE,
                        new Exception("MediaPlayer Error: (" + what + "," +
                                      extra + ")"));
    
    // Returning true tells MediaPlayer the error was handled, so no completion callback follows.
    return true;
  }
}
