/*
 * Advances the sentence builder to the next sentence and redraws it. On the last sentence a click
 * does nothing, which keeps the index within the section count.
 */
package de.lannobex.korean;

import android.view.View;

class NextSentenceListener implements View.OnClickListener {

	final SentenceBuilderActivity activity;
	
	NextSentenceListener(SentenceBuilderActivity lessonActivity) {
		activity = lessonActivity;
	}
	@Override
	public void onClick(View v) {
		if(activity.lesson.getSections().size() > activity.sentenceIndex+1) {
			activity.sentenceIndex+=1;
			activity.showSentence();
		}
	}
}
