/*
 * Shows a lesson's vocabulary as an expandable list. Each word is a group headed by its English
 * term, and expanding it shows the word's Hangul and romanization. The two helpers build parallel
 * lists from the same words, so their orders must stay matched.
 */
package de.lannobex.korean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import de.lannobex.korean.item.adapter.VocabularyExpandableAdapter;
import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.Word;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.ArrayList;
import java.util.List;

public class LessonVocabularyActivity extends Activity {
	
	/**
	 * Group labels, one English term per word, in the same order as buildGroupedVocabulary, so
	 * label i matches group i.
	 */
	private List collectNames(List words) {
		List groups = new ArrayList();

		for (Word word : (List<Word>) words) {
			groups.add(word.getEnglish());
		}
		return groups;
	}

	/**
	 * Each word becomes a group with exactly one child: a two-element array of Hangul and
	 * romanization.
	 */
	private List buildGroupedVocabulary(List words) {
		ArrayList vocabularyWords = new ArrayList();
		for (Word word : (List<Word>) words) {
			List subGroup = new ArrayList();
			String[] subEntry = { word.getHangul(), word.getRomanized() };
			subGroup.add(subEntry);
			vocabularyWords.add(subGroup);
		}
		return vocabularyWords;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);
		setTitle(lesson.getTitle());
		setContentView(R.layout.activity_lesson_vocabulary);

		ExpandableListView vocabularyListView;
		vocabularyListView = (ExpandableListView) findViewById(R.id.vocabularyList);
		// getWords() is read twice, and the two lists line up only if it returns the words in the
		// same order both times. For example, words [A, B] give labels [A.english, B.english] and
		// groups [[[A.hangul, A.romanized]], [[B.hangul, B.romanized]]].
		VocabularyExpandableAdapter vocabularyExpableAdapter = new VocabularyExpandableAdapter(this, collectNames(lesson.getWords()), buildGroupedVocabulary(lesson.getWords()));

		vocabularyListView.setAdapter(vocabularyExpableAdapter);
	}
}
