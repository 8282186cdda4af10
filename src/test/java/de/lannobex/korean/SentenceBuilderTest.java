/*
 * Robolectric tests that drive the Korean sentence builders the way a user would and then read
 * back what the screen shows. The drag-based SentenceBuilderActivity is fed synthetic drag events,
 * and SentenceBuilderActivityOld is driven by clicks. Both are launched through
 * LessonScreensTest.start with a number, and the tests compare panel contents, the progress label
 * and the correctness label. Panels are read slot by slot, so an empty slot shows as "_". The
 * bottom panel is compared only after sorting, because its word order is not asserted.
 */
package de.lannobex.korean;

import static de.lannobex.korean.LessonScreensTest.start;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.lannobex.korean.oldAndroid.SentenceBuilderActivityOld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SentenceBuilderTest {

	static String shown(Activity a, int id) {
		// Trimmed so that surrounding whitespace in a label does not affect the comparison.
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/** The words in a panel, slot by slot; an empty slot is "_". */
	static List<String> words(Activity a, int panel) {
		// Each child of the panel is taken to be a slot ViewGroup whose word, if any, is its first
		// child; any other layout fails with a ClassCastException.
		ViewGroup slots = a.findViewById(panel);
		List<String> words = new ArrayList<>();
		for (int i = 0; i < slots.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) slots.getChildAt(i);
			words.add(slot.getChildCount() == 0 ? "_" : ((TextView) slot.getChildAt(0)).getText().toString());
		}
		return words;
	}

	static View word(Activity a, int panel, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
		// so the loop below keeps only an exact match; no match fails the test.
		a.findViewById(panel).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(text)) return v;
		throw new AssertionError("no word " + text);
	}

	static DragEvent event(int action, View dragged) {
		// The dragged view travels as local state, where a drop listener can read it back with
		// getLocalState.
		return DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build();
	}

	/** Drags a word of the bottom panel onto top slot i, as the system delivers a drag. */
	static void drag(Activity a, String text, int slot) {
		View dragged = word(a, R.id.from_panel, text);
		View root = a.getWindow().getDecorView();
		// Started and ended go through the decor view so every view in the window sees them, while
		// the drop goes straight to the chosen slot as the place where the word is released; the
		// drop must come between the two.
		root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, dragged));
		((ViewGroup) a.findViewById(R.id.to_panel)).getChildAt(slot).dispatchDragEvent(event(DragEvent.ACTION_DROP, dragged));
		root.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, dragged));
	}

	static List<String> sorted(List<String> words) {
		// Copied first so that the caller's list, which may be a fixed Arrays.asList, is not
		// reordered.
		words = new ArrayList<>(words);
		Collections.sort(words);
		return words;
	}

	@Test
	public void wordsDraggedOntoTheSlotsInSentenceOrderAreCorrectAndThePlaceSurvivesRotation() {
		ActivityController<SentenceBuilderActivity> controller = start(SentenceBuilderActivity.class, 2);
		Activity a = controller.get();
		List<String> sentence = Arrays.asList("그", "거", "물", "이에요");
		assertEquals(sorted(sentence), sorted(words(a, R.id.from_panel)));
		assertEquals(Arrays.asList("_", "_", "_", "_"), words(a, R.id.to_panel));
		assertEquals("1 / 2", shown(a, R.id.sentence_progress));
		for (int i = 0; i < 4; i++) {
			// Checked before each drag, so the label must stay "Not yet correct!" until the fourth
			// word is in place.
			assertEquals("Not yet correct!", shown(a, R.id.sentence_builder_correctness));
			drag(a, sentence.get(i), i);
		}
		assertEquals(sentence, words(a, R.id.to_panel));
		assertEquals(Arrays.asList("_", "_", "_", "_"), words(a, R.id.from_panel));
		assertEquals(View.VISIBLE, word(a, R.id.to_panel, "물").getVisibility());
		assertEquals("Correct!", shown(a, R.id.sentence_builder_correctness));

		a.findViewById(R.id.NextSentenceButton).performClick();
		// Recreating after Next shows that the second sentence, not the first, is restored.
		controller.recreate();
		a = controller.get();
		assertEquals("2 / 2", shown(a, R.id.sentence_progress));
		assertEquals(sorted(Arrays.asList("저", "거", "고양이", "예요")), sorted(words(a, R.id.from_panel)));
	}

	@Test
	public void allSlotsFilledInAnotherOrderAreNotCorrect() {
		Activity a = start(SentenceBuilderActivity.class, 3).get();
		// Places the two words in the reverse of the order that the old builder's test accepts as
		// correct.
		drag(a, "있어요", 0);
		drag(a, "친구", 1);
		assertEquals("Not yet correct!", shown(a, R.id.sentence_builder_correctness));
	}

	@Test
	public void oldBuilderMovesATappedWordToTheOtherPanelAndChecksIt() {
		Activity a = start(SentenceBuilderActivityOld.class, 3).get();
		word(a, R.id.from_panel, "친구").performClick();
		word(a, R.id.from_panel, "있어요").performClick();
		assertEquals(Arrays.asList("친구", "있어요"), words(a, R.id.to_panel));
		assertEquals("Correct!", shown(a, R.id.sentence_builder_correctness));
		// Tapping a word in the top panel sends it back and leaves its slot empty.
		word(a, R.id.to_panel, "친구").performClick();
		assertEquals(Arrays.asList("_", "있어요"), words(a, R.id.to_panel));
		assertEquals("Not yet correct!", shown(a, R.id.sentence_builder_correctness));
	}

	@Test
	public void nextAndPreviousStopAtTheFirstAndLastSentence() {
		// Both builders must clamp: Previous on the first sentence and Next on the last change
		// nothing.
		for (Class<? extends Activity> builder : Arrays.asList(SentenceBuilderActivity.class, SentenceBuilderActivityOld.class)) {
			Activity a = start(builder, 2).get();
			a.findViewById(R.id.PreviousSentenceButton).performClick();
			assertEquals("1 / 2", shown(a, R.id.sentence_progress));
			a.findViewById(R.id.NextSentenceButton).performClick();
			a.findViewById(R.id.NextSentenceButton).performClick();
			assertEquals("2 / 2", shown(a, R.id.sentence_progress));
			assertEquals(sorted(Arrays.asList("저", "거", "고양이", "예요")), sorted(words(a, R.id.from_panel)));
			a.findViewById(R.id.PreviousSentenceButton).performClick();
			assertEquals("1 / 2", shown(a, R.id.sentence_progress));
		}
	}
}
