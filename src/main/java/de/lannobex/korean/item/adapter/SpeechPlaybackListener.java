package de.lannobex.korean.item.adapter;

import android.util.Log;

import org.evvotor.am;

/**
 * Logs playback events under the VOCAB.PLAY tag; the adapter it stores is not read in these
 * methods.
 */
class SpeechPlaybackListener extends am {

    final VocabularyExpandableAdapter adapter;

    SpeechPlaybackListener(VocabularyExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a() {
        Log.i("VOCAB.PLAY","onPlaySuccessful");
    }

    @Override
    public void a(Exception e) {
        Log.e("VOCAB.PLAY", "onPlayFailed", e);
    }

    @Override
    public void b() {
        Log.i("VOCAB.PLAY","onPlayStopped");
    }

    @Override
    public void c() {
        Log.i("VOCAB.PLAY","onPlayStart");
    }

    @Override
    public void d() {
        Log.i("VOCAB.PLAY","onPlayCanceled");
    }
}
