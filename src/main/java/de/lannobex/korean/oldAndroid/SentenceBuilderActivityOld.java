/*
 * Runs a word-ordering exercise for one lesson in which each section is one sentence. The
 * sentence's words are shuffled into the bottom panel, and the user taps them into the matching
 * slots of the top panel. onCreate loads the lesson and restores the sentence index. showSentence
 * rebuilds both panels and wires the previous and next buttons, and every tap ends in checkAnswer.
 * dropTargets holds the top slots in order, and both onClick and checkAnswer rely on that order.
 */
package de.lannobex.korean.oldAndroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import de.lannobex.korean.R;
import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.ReadOnlyWordList;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sentence builder for devices before API 11, which have no drag and drop: a tapped word moves
 * into the first empty slot of the other panel.
 */
public class SentenceBuilderActivityOld extends Activity implements View.OnClickListener {

	/**
	 * A 0-based index into the lesson's sections, kept across recreation through
	 * onSaveInstanceState.
	 */
	int sentenceIndex;
	Chapter lesson;
	/**
	 * The top-panel slots in left-to-right order; slot i must end up holding word i. Each
	 * showSentence call clears and refills it.
	 */
	private final List dropTargets = new ArrayList();
	private ReadOnlyWordList currentSentence;

	/**
	 * Rebuilds both panels for the sentence at sentenceIndex and shows the 1-based progress.
	 */
	final void showSentence() {
		Typeface koreanFont = Typeface.createFromAsset(getAssets(), "fonts/NanumGothic.ttf");
		// The section at this index must be a ReadOnlyWordList, or the cast throws.
		currentSentence = (ReadOnlyWordList) lesson.getSections().get(sentenceIndex);
		LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.from_panel);
		LinearLayout topPanel = (LinearLayout) findViewById(R.id.to_panel);
		bottomPanel.removeAllViews();
		topPanel.removeAllViews();
		// The old slots must go as well, or onClick and checkAnswer would index the slots of the
		// previous sentence.
		dropTargets.clear();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<String> words = new ArrayList();
		words.addAll(currentSentence.getItems());
		// Only a copy is shuffled, so the sentence's own word order stays the answer key.
		Collections.shuffle(words);
		for (String word : words) {
			LinearLayout singleChunkBottom = (LinearLayout) inflater.inflate(R.layout.element_sentence_word_container,
					bottomPanel, false);
			((LayoutParams) singleChunkBottom.getLayoutParams()).weight = 1f / words.size();
			bottomPanel.addView(singleChunkBottom);

			LinearLayout singleChunkTop = (LinearLayout) inflater.inflate(R.layout.element_sentence_word_container,
					topPanel, false);
			((LayoutParams) singleChunkTop.getLayoutParams()).weight = 1f / words.size();
			dropTargets.add(singleChunkTop);
			topPanel.addView(singleChunkTop);

			// Each word starts in the bottom slot made in the same pass, so every bottom slot
			// starts full and every top slot starts empty.
			TextView text = (TextView) inflater.inflate(R.layout.element_word, singleChunkBottom, false);
			text.setTypeface(koreanFont);
			text.setText(word);
			text.setOnClickListener(this);
			singleChunkBottom.addView(text);
		}
		((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Not yet correct!");
		((TextView) findViewById(R.id.sentence_progress)).setText(String.format("%s / %s ", sentenceIndex + 1,
				lesson.getSections().size()));
		// Both listeners are replaced on every call. The bounds checks keep the index between 0
		// and size minus 1; with 5 sentences, Next does nothing at index 4.
		findViewById(R.id.NextSentenceButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lesson.getSections().size() > sentenceIndex + 1) {
					sentenceIndex += 1;
					showSentence();
				}
			}
		});
		findViewById(R.id.PreviousSentenceButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sentenceIndex - 1 >= 0) {
					sentenceIndex -= 1;
					showSentence();
				}
			}
		});
	}

	/** Moves the tapped word into the first empty slot of the other panel, then checks. */
	@Override
	public void onClick(View word) {
		// A word's parent is its slot, and whether that slot is in dropTargets tells which panel
		// the word is in.
		ViewGroup owner = (ViewGroup) word.getParent();
		boolean inTop = dropTargets.contains(owner);
		ViewGroup panel = (ViewGroup) findViewById(inTop ? R.id.from_panel : R.id.to_panel);
		// The word moves to the first empty slot from the left. Both panels have one slot per
		// word, so the other panel always has at least one empty slot.
		for (int i = 0; i < panel.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) panel.getChildAt(i);
			if (slot.getChildCount() == 0) {
				owner.removeView(word);
				slot.addView(word);
				break;
			}
		}
		// The answer is checked after every tap, so the label changes to Correct! as soon as the
		// last word lands in the right slot.
		checkAnswer();
	}

	/**
	 * Correct only if each top slot i holds word i of the sentence.
	 */
	final void checkAnswer() {
		// Words are compared by text. In a sentence with a repeated word, either copy counts as
		// correct in either matching slot.
		for (int i = 0; i < currentSentence.getItems().size(); i++) {
			TextView view = (TextView) ((LinearLayout) dropTargets.get(i)).getChildAt(0);
			// An empty slot counts as wrong, so a partly filled top panel is never correct.
			if (view == null || !currentSentence.getItems().get(i).equals(view.getText().toString())) {
				((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Not yet correct!");
				return;
			}
		}
		((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Correct!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra gives lesson id 0.
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		lesson = LessonRepository.getInstance(this).getLesson(lessonId);
		setTitle(lesson.getTitle());
		// The content view must be set before showSentence looks up the panels.
		setContentView(R.layout.activity_sentence_builder);
		if (savedInstanceState != null) {
			// Restoring the index keeps a rotation on the same sentence. The shuffle and the words
			// already placed are not restored, so the sentence starts over.
			sentenceIndex = savedInstanceState.getInt("userSentenceNumber");
		}
		showSentence();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the same key that onCreate reads back.
		outState.putInt("userSentenceNumber", sentenceIndex);
		super.onSaveInstanceState(outState);
	}
}
