/*
 * One shared engine forwards SpeechEngine calls to whichever backend is active. That is
 * onlineEngine, chosen at construction, or offlineEngine, chosen by setMode. setGrammar always
 * feeds onlineEngine.
 */
package org.evvotor;

import android.content.Context;

import org.evvotor.error.CommandException;
import org.evvotor.util.Utilities;

public class SpeechEngine2 implements SpeechEngine {
  
  private static SpeechEngine2 instance;
  
  private RecognitionController onlineEngine;
  private SpeechEngine activeEngine;
  private SpeechRecognizer offlineEngine;

  private SpeechEngine2(Context c, String apiKey) throws CommandException {
    // API keys are exactly 32 characters long
    if(apiKey == null || apiKey.length()!=32 ) {
      throw new CommandException();
    }

    this.onlineEngine = RecognitionController.getInstance(c, apiKey);
    this.activeEngine = this.onlineEngine;

    this.offlineEngine = SpeechRecognizer.getInstance(c);
  }

  public static SpeechEngine2 getInstance(Context c) throws CommandException {
    String apiKey = Utilities.getApiKey(c);

    // The key is read on every call but used only while no instance exists; a failed construction
    // leaves instance null, so the next call tries again.
    if (instance == null)
        instance = new SpeechEngine2(c, apiKey);

    return instance;
  }

  @Override
  public void start() {
    activeEngine.start();
  }

  @Override
  public void setMode(RecognizerMode mode) {
    // FREEFORM_DISABLED selects onlineEngine without passing it the mode; any other mode goes to
    // offlineEngine.
    if (mode.equals(RecognizerMode.FREEFORM_DISABLED)) {
      activeEngine = onlineEngine;
    } else {
      this.activeEngine = offlineEngine;
      activeEngine.setMode(mode);
    }
  }

  @Override
  public void speak(RecognitionCallback callback) {
    try {
      activeEngine.speak(callback);
    } catch (Exception e) {
      e.printStackTrace();
      // Failures from the active backend reach the caller through the callback as an ERROR event
      // instead of propagating.
      callback.onEvent(RecognitionEvent.ERROR, e);
    }
  }

  public void setGrammar(String[] phrases){
    this.onlineEngine.addPhrases(phrases);
  }

  @Override
  public void stop() {
    activeEngine.stop();
  }

  @Override
  public void pause() {
    activeEngine.pause();
  }
}
