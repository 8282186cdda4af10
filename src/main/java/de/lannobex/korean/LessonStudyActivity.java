/*
 * Shows a lesson's words as swipeable pages, one action-bar tab per word labelled with its English
 * term. It uses ActionBarSherlock so tabs also work on older releases. LessonTabsAdapter keeps the
 * pager and the tabs in step, and the selected tab index survives recreation under the "tab"
 * saved-state key.
 */
package de.lannobex.korean;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.Word;
import de.lannobex.korean.model.repository.LessonRepository;

import java.util.List;

public class LessonStudyActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate because it has to be in place before the window
		// is built. Below Ice Cream Sandwich this supplies the compat action bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(com.actionbarsherlock.R.style.Theme_Sherlock_Light_DarkActionBar);
		}

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int lessonId = intent.getIntExtra("de.lannobex.korean.lessonExtra", 0);
		Chapter lesson = LessonRepository.getInstance(this).getLesson(lessonId);

		ViewPager mViewPager = new ViewPager(this);
		// The pager is created in code, so it needs an id; the fragment pager adapter relies on
		// the container id to tag and restore its fragments.
		mViewPager.setId(R.id.pager);
		setContentView(mViewPager);
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
		LessonTabsAdapter adapter = new LessonTabsAdapter(this, mViewPager);

		for (Word word : (List<Word>) lesson.getWords())
			adapter.addTab(bar.newTab().setText(word.getEnglish()), word);

		// The saved tab is restored only after all tabs are added, so the stored index falls
		// within the tab count.
		if (savedInstanceState != null) {
			bar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(lesson.getTitle());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
	}
}
