/*
 * Builds the menu for one lesson. It looks up the chapter by the number in the intent, lists only
 * the study screens that chapter has content for, and opens the chosen screen through
 * OverviewItemClickListener. The lesson number and the adapter are package-visible fields because
 * that listener reads them to start the next screen.
 */
package de.lannobex.korean;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import de.lannobex.korean.item.NavigationEntry;
import de.lannobex.korean.item.adapter.OverviewAdapter;
import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.model.repository.LessonRepository;
import de.lannobex.korean.oldAndroid.SentenceBuilderActivityOld;

import java.util.ArrayList;

public class LessonOverviewActivity extends Activity {

	int lessonId;
	OverviewAdapter overviewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra gives lesson 0. The value is kept in a field so the click listener can
		// forward the same number.
		lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);

		setTitle(lesson.getTitle());
		setContentView(R.layout.activity_lesson_overview);

		ListView overviewListView = (ListView) findViewById(R.id.overviewList);
		Resources res = getResources();
		// Entries appear in the order they are added here: vocabulary, grammar, sentence builder,
		// summary. A chapter with no words, no description, no sections and no translation gives
		// an empty list.
		ArrayList<NavigationEntry> selections = new ArrayList<NavigationEntry>();
		if (lesson.getWords().size() > 0)
			selections.add(new NavigationEntry(res.getString(R.string.overview_vocabulary), LessonVocabularyActivity.class));
		if (lesson.getDescription() != null)
			selections.add(new NavigationEntry(res.getString(R.string.overview_grammar), LessonGrammarActivity.class));
		if (lesson.getSections().size() > 0)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				selections.add(new NavigationEntry(res.getString(R.string.overview_sentenceBuilder), SentenceBuilderActivity.class));
			else
				selections.add(new NavigationEntry(res.getString(R.string.overview_sentenceBuilder), SentenceBuilderActivityOld.class));
		if (lesson.getTranslation() != null)
			selections.add(new NavigationEntry(res.getString(R.string.overview_summary), LessonSummaryActivity.class));

		overviewAdapter = new OverviewAdapter(this, selections);
		overviewListView.setAdapter(overviewAdapter);

		overviewListView.setOnItemClickListener(new OverviewItemClickListener(this));
	}
}
