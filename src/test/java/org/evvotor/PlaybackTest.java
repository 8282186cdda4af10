/*
 * Robolectric tests of speech playback: a vocabulary screen's play icon, SpeechSynthesis
 * listeners, a refusing server, a bad key, and the splash dialog. Before each test the
 * PlaybackController singleton is cleared by reflection. ShadowMediaPlayer is also told that the
 * playing file lasts as long as the WAV in the cache directory, so completion arrives only after
 * that length. Results are awaited by polling: await alternately advances the main looper and
 * sleeps, so that both background work and main-thread callbacks happen. Listeners record what
 * they hear as strings.
 */
package org.evvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ExpandableListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import de.lannobex.korean.LessonVocabularyActivity;
import de.lannobex.korean.R;

/** Needs the stub speech server (stubs/speech_server.py) on 127.0.0.1:443. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Events that a listener got, in order. */
	static class Recorder extends DismissCallback {
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		public void onPlaySuccessful() { events.add("successful"); }
		public void onPlayFailed(Exception e) { events.add("failed: " + e.getMessage()); }
		public void onPlayStopped() { events.add("stopped"); }
		public void onPlayStart() { events.add("started"); }
	}

	@Before
	public void setUp() throws Exception {
		// Clears the static singleton so that each test builds a fresh controller instead of
		// inheriting listeners or playback from an earlier test.
		Field instance = PlaybackController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// What a device would know of the played file: its length, from the WAV header.
		final File played = new File(app.getCacheDir(), "speech.wav");
		// The lambda ignores the data source and measures speech.wav whenever a source is set, so
		// that file must exist by then; the 0 is the preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(wavMillis(played), 0));
	}

	/**
	 * Gives the length in milliseconds from a canonical 44-byte header: the little-endian byte
	 * rate sits in bytes 28 to 31, and every byte after the header is audio. For 16 kHz mono
	 * 16-bit audio the byte rate is 32000, so a file of 32044 bytes gives 32000 * 1000 / 32000 =
	 * 1000 ms. A file shorter than the header, or a zero byte rate, ends in IllegalStateException.
	 */
	static int wavMillis(File wav) {
		try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
			byte[] h = new byte[44];
			f.readFully(h);
			int byteRate = (h[28] & 0xff) | (h[29] & 0xff) << 8 | (h[30] & 0xff) << 16 | (h[31] & 0xff) << 24;
			// Multiplying by 1000 before dividing, in long arithmetic, keeps the sub-second part.
			return (int) ((f.length() - 44) * 1000 / byteRate);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs at most 200 rounds of 50 ms, about ten seconds. Each round runs the main-looper tasks
	 * due within 50 ms of shadow time, then really sleeps 50 ms so that other threads can
	 * progress. The final check fails with "timed out".
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static boolean logged(String message) {
		return ShadowLog.getLogsForTag("VOCAB.PLAY").stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void playIconOfAWordSpeaksItAndLogsStartThenSuccess() throws Exception {
		LessonVocabularyActivity activity = Robolectric.buildActivity(LessonVocabularyActivity.class,
				new Intent(app, LessonVocabularyActivity.class).putExtra("de.lannobex.korean.lessonExtra", 1))
				.setup().get();
		ExpandableListView list = activity.findViewById(R.id.vocabularyList);
		list.expandGroup(0);
		// Laying out the list creates its rows; row 1 is the first word under the expanded group,
		// since row 0 is the group itself.
		list.layout(0, 0, 480, 1600);
		list.getChildAt(1).findViewById(R.id.icon_play_vocab).performClick();

		await(() -> logged("onPlayStart"));
		// Success must not already be logged when start is, because the media player completes
		// only after the WAV's length.
		assertFalse(logged("onPlaySuccessful"));
		await(() -> logged("onPlaySuccessful"));
	}

	@Test
	public void withoutAValidKeyTheVocabularyStillOpensAndSaysNoVoice() throws Exception {
		// Overwrites the API key meta-data before the activity is built.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("org.evvotor.apikey", "short");
		Robolectric.buildActivity(LessonVocabularyActivity.class,
				new Intent(app, LessonVocabularyActivity.class).putExtra("de.lannobex.korean.lessonExtra", 2))
				.setup();
		assertEquals("ERROR: No voice available!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyListenerHearsStartSuccessAndStop() throws Exception {
		SpeechSynthesis speech = SpeechSynthesis.getInstance(app);
		speech.setVoice("krkoreanfemale");
		Recorder first = new Recorder(), second = new Recorder();
		speech.addListener(first);
		speech.addListener(second);
		speech.speak("안녕하세요");
		// Both listeners must get the same events in the same order.
		await(() -> first.events.contains("successful") && second.events.contains("successful"));
		assertEquals(List.of("started", "successful"), first.events);
		assertEquals(first.events, second.events);

		speech.speak("감사합니다");
		// A third event is the second "started"; stopping at that point yields "stopped" instead
		// of a second "successful".
		await(() -> first.events.size() == 3);
		PlaybackController.getInstance(app).stop();
		await(() -> first.events.contains("stopped"));
		assertEquals(List.of("started", "successful", "started", "stopped"), first.events);
	}

	@Test
	public void aRefusingServerEndsInFailure() throws Exception {
		SpeechSynthesis speech = SpeechSynthesis.getInstance(app);
		speech.setVoice("nosuchvoice");
		Recorder listener = new Recorder();
		speech.addListener(listener);
		speech.speak("안녕");
		await(() -> listener.events.size() == 1);
		assertEquals("failed: unknown voice: nosuchvoice", listener.events.get(0));
	}

	@Test
	public void splashClosesOncePlaybackHasStartedAndItHasShownLongEnough() throws Exception {
		ActivityController<iSpeechFramework> host = Robolectric.buildActivity(iSpeechFramework.class,
				new Intent(app, iSpeechFramework.class).putExtra("type", 3)).setup();
		SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		SpeechSynthesis speech = SpeechSynthesis.getInstance(app);
		speech.setVoice("krkoreanfemale");
		speech.speak("안녕");
		await(() -> !splash.isShowing());
		// The splash stays up for at least 1500 ms from its startTime, even once playback has
		// begun.
		assertTrue(System.currentTimeMillis() - splash.startTime >= 1500);
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void splashCancelStopsThePlaybackAndCloses() throws Exception {
		ActivityController<iSpeechFramework> host = Robolectric.buildActivity(iSpeechFramework.class,
				new Intent(app, iSpeechFramework.class).putExtra("type", 3)).setup();
		SplashDialog splash = (SplashDialog) ShadowDialog.getLatestDialog();
		Recorder listener = new Recorder();
		// Registered on PlaybackController directly, since cancelling the splash is expected to
		// stop playback there.
		PlaybackController.getInstance(app).addListener(listener);
		splash.cancel();
		await(() -> listener.events.contains("stopped"));
		assertFalse(splash.isShowing());
		assertTrue(host.get().isFinishing());
	}
}
