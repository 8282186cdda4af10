/*
 * Speaks one fixed Hangul string through a shared speech engine when its view is clicked. A
 * missing network or a busy engine is reported with a long toast and logged under VOCAB.PLAY
 * together with the exception.
 */
package de.lannobex.korean.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.evvotor.SpeechSynthesis;
import org.evvotor.exception.BusyException;
import org.evvotor.exception.NoNetworkException;

public class SpeakOnClickListener implements View.OnClickListener {

    private final SpeechSynthesis speech;
    private final Activity activity;
    private final String hangul;

    public SpeakOnClickListener(Activity activity, SpeechSynthesis speech, String hangul) {
        this.activity = activity;
        this.speech = speech;
        this.hangul = hangul;
    }

    @Override
    public void onClick(View v) {
        try {
            // The engine is null when the adapter's getInstance call failed, and clicks are then
            // ignored without any message.
            if (speech != null) {
                speech.speak(this.hangul);
            }
        } catch (NoNetworkException e) {
            // The toast runs on the click's thread, which is the UI thread, so it can be shown
            // directly.
            Toast.makeText(activity, "ERROR: Network is not available",
                    Toast.LENGTH_LONG).show();
            Log.e("VOCAB.PLAY", "NoNetworkException", e);
        } catch (BusyException e) {
            Toast.makeText(activity, "ERROR: Voice temporary not available!",
                    Toast.LENGTH_LONG).show();
            Log.e("VOCAB.PLAY", "BusyException", e);
        }
    }
}
