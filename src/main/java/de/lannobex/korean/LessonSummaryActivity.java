/*
 * Shows a lesson's summary page: reads the lesson number from the intent, fetches the chapter and
 * loads its translation, used as a path under the assets folder, into a WebView that reads
 * undeclared text as UTF-8.
 */
package de.lannobex.korean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.model.repository.LessonRepository;

public class LessonSummaryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);
		
		setTitle(lesson.getTitle());
		setContentView(R.layout.activity_lesson_summary);
		
		WebView view;

		view = (WebView) findViewById(R.id.summaryText);
		view.getSettings().setDefaultTextEncodingName("utf-8");
		view.loadUrl("file:///android_asset/" + lesson.getTranslation());
	}
}
