/*
 * Robolectric tests of iSpeechFramework, which picks what to show from its int extra "type". A
 * type of 1 shows an AdDialog sized by the "w" and "h" extras, which opens the "cu" link when
 * clicked. A type of 2 shows a notice with an OK button, and -1 shows nothing. Closing whatever
 * was shown finishes the activity.
 */
package org.evvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.evvotor.ui.AdDialog;
import org.evvotor.ui.DialogManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private iSpeechFramework start(Intent extras) {
		// setClass points the given intent at iSpeechFramework while keeping its extras.
		return Robolectric.buildActivity(iSpeechFramework.class, extras.setClass(app, iSpeechFramework.class)).setup().get();
	}

	@Test
	public void adShowsAPlaceholderThatOpensTheClickUrlAndClosingFinishes() {
		iSpeechFramework host = start(new Intent().putExtra("type", 1).putExtra("iu", "http://ads.example/a.png")
				.putExtra("cu", "http://ads.example/go").putExtra("w", 320).putExtra("h", 50));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof AdDialog && ad.isShowing());
		View placeholder = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		// Zero specs are UNSPECIFIED in both directions, so the measured size is the placeholder's
		// own, taken from the w and h extras.
		placeholder.measure(0, 0);
		assertEquals(320, placeholder.getMeasuredWidth());
		assertEquals(50, placeholder.getMeasuredHeight());
		placeholder.performClick();
		// Robolectric records the view intent rather than opening a browser.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/go", opened.getDataString());
		ad.cancel();
		assertTrue(host.isFinishing());
	}

	@Test
	public void noticeButtonClosesItAndItsActivity() {
		iSpeechFramework host = start(new Intent().putExtra("type", 2));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof DialogManager && notice.isShowing());
		ArrayList<View> buttons = new ArrayList<View>();
		notice.getWindow().getDecorView().findViewsWithText(buttons, "OK", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		assertFalse(notice.isShowing());
		assertTrue(host.isFinishing());
	}

	@Test
	public void typeMinusOneClosesAtOnce() {
		assertTrue(start(new Intent().putExtra("type", -1)).isFinishing());
		// No dialog was shown at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
