/*
 * Robolectric tests for the lesson screens: the main list, each lesson's overview, the vocabulary
 * list, the grammar and summary pages, and the study tabs. Each screen is built with the lesson
 * number in the lesson extra and fully set up. List views are laid out by hand at 480 by 1600 so
 * their rows exist as child views before they are read or clicked. Each tap is checked through the
 * class and lesson extra of the next started activity.
 */
package de.lannobex.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {

	static <T extends Activity> ActivityController<T> start(Class<T> screen, int lesson) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("de.lannobex.korean.lessonExtra", lesson);
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views and adapters are in place.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static String text(View row, int id) {
		// Casts to TextView, so id must name a TextView inside row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void mainListsFourLessonsAndOpensTheTappedOne() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = main.findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		// Without a layout pass the ListView has no child rows, and getChildAt returns null.
		list.layout(0, 0, 480, 1600);
		TextView header = list.getChildAt(2).findViewById(R.id.list_header);
		assertEquals(main.getString(R.string.lesson3_name), header.getText().toString());
		// The click takes a position, so 2 is the third row, which must open the overview with
		// lesson extra 3.
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LessonOverviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("de.lannobex.korean.lessonExtra", 0));
	}

	/** Rows of the lesson's overview, joined; a tap on the last row opens what it names. */
	static String overviewRows(int lesson, Class<?> lastOpens) {
		LessonOverviewActivity overview = start(LessonOverviewActivity.class, lesson).get();
		ListView list = overview.findViewById(R.id.overviewList);
		list.layout(0, 0, 480, 1600);
		String rows = "";
		// Only rows laid out as children are read, so the 1600 px height must fit every row.
		for (int i = 0; i < list.getChildCount(); i++)
			rows += (i > 0 ? ", " : "") + text(list.getChildAt(i), android.R.id.text1);
		// Taps the last row; the screen it starts must be lastOpens and must carry the same lesson
		// number.
		shadowOf(list).performItemClick(list.getChildCount() - 1);
		Intent next = shadowOf(overview).getNextStartedActivity();
		assertEquals(lastOpens.getName(), next.getComponent().getClassName());
		assertEquals(lesson, next.getIntExtra("de.lannobex.korean.lessonExtra", 0));
		return rows;
	}

	@Test
	public void overviewOffersWhatTheLessonHasInOrderAndOpensItForTheSameLesson() {
		// Lesson 3 has a sentence builder and lesson 4 does not, so their row lists differ by that
		// one entry.
		assertEquals("Vocabulary, Grammar, Sentence builder, Summary",
				overviewRows(3, LessonSummaryActivity.class));
		assertEquals("Vocabulary, Grammar, Summary", overviewRows(4, LessonSummaryActivity.class));
	}

	@Test
	public void vocabularyShowsOneGroupPerWordThatExpandsToKoreanAndRomanization() {
		Activity screen = start(LessonVocabularyActivity.class, 2).get();
		ExpandableListView list = screen.findViewById(R.id.vocabularyList);
		// Lesson 2 has 17 words. Expanding group 0 then makes child 0 its English header and child
		// 1 its single word row.
		assertEquals(17, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		// Layout runs after the expand so that the word row exists as a child.
		list.layout(0, 0, 480, 1600);
		assertEquals(screen.getString(R.string.vocabulary_water), text(list.getChildAt(0), R.id.vocabEnglish));
		View word = list.getChildAt(1);
		assertEquals(screen.getString(R.string.vocabulary_korean_water), text(word, R.id.vocabHangul));
		// The romanization is shown in square brackets.
		assertEquals("[" + screen.getString(R.string.vocabulary_koreanRomanized_water) + "]",
				text(word, R.id.vocabHangulRomanized));
		assertEquals(View.VISIBLE, word.findViewById(R.id.icon_play_vocab).getVisibility());
	}

	@Test
	public void grammarAndSummaryLoadTheLessonsOwnPage() throws Exception {
		for (int lesson = 1; lesson <= 4; lesson++) {
			for (String page : new String[] {"grammar", "summary"}) {
				boolean grammar = page.equals("grammar");
				Class<? extends Activity> shown = grammar ? LessonGrammarActivity.class : LessonSummaryActivity.class;
				Activity screen = start(shown, lesson).get();
				WebView web = screen.findViewById(grammar ? R.id.grammarText : R.id.summaryText);
				String path = "webview/" + page + "/lesson_" + lesson + ".html";
				assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
				// The \A delimiter makes next return the whole asset, whose title must begin with
				// Lesson followed by the lesson number.
				try (InputStream in = screen.getAssets().open(path)) {
					assertTrue(path, new Scanner(in, "UTF-8").useDelimiter("\\A").next()
							.contains("<title>Lesson " + lesson));
				}
			}
		}
	}

	@Test
	public void studyTabsShowTheChosenWordsPageAndKeepTheTabOnRotation() {
		ActivityController<LessonStudyActivity> controller = start(LessonStudyActivity.class, 1);
		ActionBar bar = controller.get().getSupportActionBar();
		// Lesson 1 has 14 tabs, and tab 2 shows the word for sorry.
		assertEquals(14, bar.getTabCount());
		assertEquals(controller.get().getString(R.string.vocabulary_sorry), bar.getTabAt(2).getText());
		bar.selectTab(bar.getTabAt(2));
		View page = shownPage(controller.get());
		View label = page.findViewById(R.id.text);
		assertEquals(controller.get().getString(R.string.vocabulary_korean_sorry), text(page, R.id.text));
		// The Korean label starts invisible and must be visible after two taps on the image.
		assertEquals(View.INVISIBLE, label.getVisibility());
		page.findViewById(R.id.imageView1).performClick();
		page.findViewById(R.id.imageView1).performClick();
		assertEquals(View.VISIBLE, label.getVisibility());

		// recreate destroys and rebuilds the activity; the selected tab and the page shown must
		// both survive it.
		controller.recreate();
		assertEquals(2, controller.get().getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(controller.get().getString(R.string.vocabulary_korean_sorry), text(shownPage(controller.get()), R.id.text));
	}

	/** The page the ViewPager shows, found through the fragment its adapter made for it. */
	static View shownPage(LessonStudyActivity study) {
		ViewPager pager = (ViewPager) study.findViewById(R.id.pager);
		// Looks up the fragment by the tag form FragmentPagerAdapter gives its pages:
		// android:switcher:, the pager id, a colon and the current position.
		return study.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
	}
}
