/*
 * Sets the playback controller's state machine to state 1 on a separate, short-lived named thread.
 */
package org.evvotor;

import android.os.HandlerThread;

class CompletionNotifier extends HandlerThread {
  
  final PlaybackCompletionListener2 owner;
  
  CompletionNotifier(PlaybackCompletionListener2 owner, String name) {
    
    super(name);
    
    this.owner = owner;
  }
  
  @Override
  public void run() { owner.owner.stateMachine.setState(1); }
}
