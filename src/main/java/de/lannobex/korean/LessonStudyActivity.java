package de.lannobex.korean;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.q;

import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.Word;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.List;

public class LessonStudyActivity extends com.actionbarsherlock.a.g {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme has to be set before super.onCreate and setContentView, or it does not apply.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(q.Theme_Sherlock_Light_DarkActionBar);
		}

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);

		ViewPager mViewPager = new ViewPager(this);
		// The pager needs an id so its page state can be saved and restored.
		mViewPager.setId(R.id.pager);
		setContentView(mViewPager);
		com.actionbarsherlock.a.a_2 bar = h();
		bar.b(2);
		bar.a(0, 8);
		LessonTabsAdapter adapter = new LessonTabsAdapter(this, mViewPager);

		// One tab per word in list order, so tab i belongs to word i.
		for (Word word : (List<Word>) lesson.getWords())
			adapter.addTab(bar.b().a(word.getHangul()), word);

		// Restores the index stored under "tab" in onSaveInstanceState; the tabs must already
		// exist at this point.
		if (savedInstanceState != null) {
			bar.a(savedInstanceState.getInt("tab", 0));
		}

		h().a(true);
		h().a(lesson.getTitle());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", h().a());
	}
}
