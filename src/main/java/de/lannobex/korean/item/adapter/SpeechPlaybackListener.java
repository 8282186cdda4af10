/*
 * Receives playback events from the speech engine that VocabularyExpandableAdapter registers it
 * with, and only logs them under the VOCAB.PLAY tag. A failure is logged at error level with its
 * exception; start, success, stop and cancel are logged at info level.
 */
package de.lannobex.korean.item.adapter;

import android.util.Log;

import org.evvotor.DismissCallback;

class SpeechPlaybackListener extends DismissCallback {

    final VocabularyExpandableAdapter adapter;

    SpeechPlaybackListener(VocabularyExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlaySuccessful() {
        Log.i("VOCAB.PLAY","onPlaySuccessful");
    }

    @Override
    public void onPlayFailed(Exception e) {
        Log.e("VOCAB.PLAY", "onPlayFailed", e);
    }

    @Override
    public void onPlayStopped() {
        Log.i("VOCAB.PLAY","onPlayStopped");
    }

    @Override
    public void onPlayStart() {
        Log.i("VOCAB.PLAY","onPlayStart");
    }

    @Override
    public void onPlayCanceled() {
        Log.i("VOCAB.PLAY","onPlayCanceled");
    }
}
