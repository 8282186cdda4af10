/*
 * Drag-and-drop sentence exercise. Each of a lesson's sections is a word list, shown shuffled in a
 * bottom panel, with an equal number of empty slots in a top panel. showSentence rebuilds both
 * panels for sentenceIndex, and the drag listener moves word views between containers and calls
 * checkAnswer after each drop. The next and previous listeners change sentenceIndex and call
 * showSentence again. Only sentenceIndex is saved, so words already placed are gone after
 * recreation.
 */
package de.lannobex.korean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.ReadOnlyWordList;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SentenceBuilderActivity extends Activity {

	/**
	 * Index of the current section, zero on first launch. It is package-visible because the next
	 * and previous listeners change it before calling showSentence.
	 */
	int sentenceIndex;

	Chapter lesson;
	/**
	 * Top-panel slots in the order they were created. checkAnswer expects slot i to hold word i of
	 * the sentence. showSentence clears and refills this list.
	 */
	private final List dropTargets = new ArrayList();
	private ReadOnlyWordList currentSentence;

	final void showSentence() {
		AssetManager am = getApplicationContext().getAssets();
		Typeface koreanFont = Typeface.createFromAsset(am, "fonts/NanumGothic.ttf");

		currentSentence = (ReadOnlyWordList) lesson.getSections().get(sentenceIndex);
		LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.from_panel);
		LinearLayout topPanel = (LinearLayout) findViewById(R.id.to_panel);
		bottomPanel.removeAllViews();
		topPanel.removeAllViews();
		dropTargets.clear();
		SentenceDragListener2 startDragListener = new SentenceDragListener2(this);
		SentenceDragListener dragListener = new SentenceDragListener(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The words are copied before shuffling so the sentence's own order, which checkAnswer
		// compares against, stays unchanged.
		List<String> words = new ArrayList();
		words.addAll(currentSentence.getItems());
		Collections.shuffle(words);
		for (String word : words) {
			// Each word gets one bottom container and one top slot, both weighted 1/n, e.g. 0.25
			// each for four words. Both panels share one drag listener, so words can also be
			// dropped back into the bottom row.
			LinearLayout singleChunkBottom = (LinearLayout) inflater.inflate(R.layout.element_sentence_word_container,
					bottomPanel, false);

			((LayoutParams) singleChunkBottom.getLayoutParams()).weight = 1f / words.size();
			bottomPanel.addView(singleChunkBottom);
			singleChunkBottom.setOnDragListener(dragListener);

			LinearLayout singleChunkTop = (LinearLayout) inflater.inflate(R.layout.element_sentence_word_container,
					topPanel, false);
			((LayoutParams) singleChunkTop.getLayoutParams()).weight = 1f / words.size();
			dropTargets.add(singleChunkTop);
			topPanel.addView(singleChunkTop);
			singleChunkTop.setOnDragListener(dragListener);

			TextView text = (TextView) inflater.inflate(R.layout.element_word, singleChunkBottom, false);
			text.setTypeface(koreanFont);
			text.setText(word);
			text.setOnLongClickListener(startDragListener);
			singleChunkBottom.addView(text);
		}
		// show default text
		((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Not yet correct!");
		((TextView) findViewById(R.id.sentence_progress)).setText(String.format("%s / %s ", lesson.getSections().indexOf(
				currentSentence) + 1, lesson.getSections().size()));
		ImageButton next = (ImageButton) findViewById(R.id.NextSentenceButton);
		next.setOnClickListener(new NextSentenceListener(this));
		ImageButton previous = (ImageButton) findViewById(R.id.PreviousSentenceButton);
		previous.setOnClickListener(new PreviousSentenceListener(this));
	}

	/**
	 * Compares the first child of slot i with word i of the unshuffled sentence. The first empty
	 * slot or mismatch sets "Not yet correct!" and returns early; only a full in-order match shows
	 * "Correct!". For example, sentence [A, B] with slots holding [B, A] fails at i = 0.
	 */
	final void checkAnswer() {
		for (int i =0; i<currentSentence.getItems().size(); i++) {
			String sentenceWord = (String) currentSentence.getItems().get(i);
			LinearLayout targetLayout = (LinearLayout) dropTargets.get(i);
			// getChildAt returns null for an empty slot, and only the first child of a slot is
			// compared.
			TextView view = (TextView) targetLayout.getChildAt(0);
			if(view==null) {
				((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Not yet correct!");
				return;
			} else {
				if(!sentenceWord.equals(view.getText().toString())) {
					((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Not yet correct!");
					return;
				}
			}
		}
		((TextView) findViewById(R.id.sentence_builder_correctness)).setText("Correct!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		lesson = LessonRepository.getInstance(this).getLesson(lessonId);
		setTitle(lesson.getTitle());
		setContentView(R.layout.activity_sentence_builder);

		// The saved sentence is restored before the first showSentence call, because that call
		// reads sentenceIndex.
		if (savedInstanceState != null) {
			sentenceIndex = savedInstanceState.getInt("userSentenceNumber");
		}
		showSentence();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("userSentenceNumber", sentenceIndex);
		super.onSaveInstanceState(outState);
	}
}
