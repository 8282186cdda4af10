/*
 * When the media player finishes, ends solo mode on the system stream and hands the state change
 * to a separate CompletionNotifier thread.
 */
package org.evvotor;

import android.media.AudioManager;
import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
  
  final PlaybackController owner;
  
  PlaybackCompletionListener2(PlaybackController owner) {
    
    this.owner = owner;
  }
  
  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    
    owner.audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
    
    new CompletionNotifier(this, "OnCompletion").start();
  }
}
