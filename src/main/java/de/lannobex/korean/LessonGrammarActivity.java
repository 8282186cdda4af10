/*
 * Shows one lesson's grammar page: reads the lesson number from the launching intent, fetches that
 * chapter from the repository and loads its description into a WebView.
 */
package de.lannobex.korean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.model.repository.LessonRepository;

public class LessonGrammarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);
		
		setTitle(lesson.getTitle());
		setContentView(R.layout.activity_lesson_grammar);

		WebView view = (WebView) findViewById(R.id.grammarText);

		view.getSettings().setDefaultTextEncodingName("utf-8");
		// The description is used as a file path under the app's assets folder, and text without a
		// declared charset is read as UTF-8.
		view.loadUrl("file:///android_asset/" + lesson.getDescription());
	}
}
