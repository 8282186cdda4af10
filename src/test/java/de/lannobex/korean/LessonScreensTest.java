package de.lannobex.korean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {

	@Test
	public void mainListsFourLessonsAndOpensTheTappedOne() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = main.findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		list.layout(0, 0, 480, 1600);
		TextView header = list.getChildAt(2).findViewById(R.id.list_header);
		assertEquals(main.getString(R.string.lesson3_name), header.getText().toString());
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LessonOverviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("de.lannobex.korean.lessonExtra", 0));
	}
}
