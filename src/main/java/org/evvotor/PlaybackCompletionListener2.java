package org.evvotor;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
  
  final PlaybackController owner;
  
  PlaybackCompletionListener2(PlaybackController owner) {
    
    this.owner = owner;
  }
  
  @Override public void onCompletion(MediaPlayer mediaPlayer) {
    
    owner.audioManager.setStreamSolo(1, false);
    
    Thread thread = new CompletionNotifier(this, "OnCompletion");
    
    thread.start();
  }
}
