/*
 * Moves the sentence builder back one sentence and redraws it. At the first sentence a click does
 * nothing, so the index never drops below zero.
 */
package de.lannobex.korean;

import android.view.View;

class PreviousSentenceListener implements View.OnClickListener {

	final SentenceBuilderActivity activity;
	
	PreviousSentenceListener(SentenceBuilderActivity lessonActivity) {
		activity = lessonActivity;
	}
	@Override
	public void onClick(View v) {
		if(activity.sentenceIndex-1 >= 0) {
			activity.sentenceIndex-=1;
			activity.showSentence();
		}
	}
}
