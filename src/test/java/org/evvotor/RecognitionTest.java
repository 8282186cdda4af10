/*
 * Robolectric tests of speech recognition in phrase mode and in freeform dictation, run through
 * SpeechEngine2, RecognitionController and SpeechRecognizer. setUp clears their three singletons
 * and grants RECORD_AUDIO. It also replaces the microphone with a synthetic 8 kHz 16-bit source of
 * silence, tone and silence, and registers a fake AMR-NB encoder that turns each 20 ms block into
 * a speech or no-data frame according to its loudness. Each test sets the fields that shape the
 * audio, starts recognition, and polls until the callback has recorded events or a Result. Those
 * fields are set on the test thread and read from the recording and encoder threads, hence
 * volatile.
 */
package org.evvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.evvotor.PlaybackTest.await;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.evvotor.exception.NetworkException;
import org.evvotor.ui.AudioLevelMeter;
import org.evvotor.ui.FrameResult;
import org.evvotor.ui.RecognitionDialog;
import org.evvotor.ui.WaveRecognizer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/** Freeform recognition needs the stub speech server (stubs/speech_server.py) on 127.0.0.1:443. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/** Microphone audio: silence, then a tone of toneMillis, then silence. */
	private volatile int toneMillis = 1600;
	/**
	 * When set, each read sleeps as long as the audio it returns lasts, so recording runs in real
	 * time instead of as fast as the recognizer can read.
	 */
	private volatile boolean paced = false;
	/** The microphone gives half of what is asked for. */
	private volatile boolean shortReads = false;
	/**
	 * Running sample count across reads, which gives the position in the audio; at 8 samples per
	 * millisecond, sample 2400 is at 300 ms.
	 */
	private long samplesRead = 0;
	/** While set, the AMR encoder holds its input, as a slow device would. */
	private volatile CountDownLatch encoderHold = null;
	/**
	 * Appended to by the callback and read by the polling test thread.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private volatile Result result;
	/**
	 * Keeps every event name in order, along with the last Result that came with an event.
	 */
	private final RecognitionCallback callback = (event, data) -> {
		events.add(event.name());
		if (data instanceof Result) {
			result = (Result) data;
		}
	};

	@Before
	public void setUp() throws Exception {
		// Each class keeps a static instance, and clearing them makes every test start from fresh
		// objects.
		for (Class<?> c : new Class<?>[] { SpeechEngine2.class, RecognitionController.class, SpeechRecognizer.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				// Once recording has stopped, the source gives no more audio.
				if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					return 0;
				}
				if (shortReads) {
					// A request for 640 bytes is then served with 320.
					size /= 2;
				}
				// Writes whole little-endian 16-bit samples, low byte first.
				for (int i = 0; i + 1 < size; i += 2, samplesRead++) {
					long ms = samplesRead / 8;
					// Produces a tone of amplitude 8000 from 300 ms to 300 + toneMillis ms and
					// silence elsewhere; with toneMillis 1600 that is samples 2400 to 15199, and a
					// toneMillis of 0 leaves only silence.
					short s = (short) (ms >= 300 && ms < 300 + toneMillis ? 8000 * Math.sin(samplesRead * 0.35) : 0);
					buffer[offset + i] = (byte) s;
					buffer[offset + i + 1] = (byte) (s >> 8);
				}
				if (paced) {
					try {
						// At 8000 two-byte samples per second there are 16 bytes per millisecond,
						// so 320 bytes sleep 20 ms.
						Thread.sleep(size / 16);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return size;
			}
		});
		// The device's AMR-NB encoder: a 32 byte speech frame for a loud 20 ms block, else a 1 byte no-data frame.
		MediaFormat amr = new MediaFormat();
		amr.setString(MediaFormat.KEY_MIME, "audio/3gpp");
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("amrnb.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
						.setMediaFormat(amr).setIsEncoder(true).build()).build());
		// Input buffers of 320 bytes hold 160 samples, one 20 ms block at 8 kHz; output buffers
		// hold up to 32 bytes, one speech frame.
		ShadowMediaCodec.addEncoder("amrnb.encoder", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			// Read once, so a test that replaces or releases the latch mid-call does not change
			// which latch this call waits on.
			CountDownLatch hold = encoderHold;
			if (hold != null) {
				try {
					hold.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			long sum = 0;
			int n = in.remaining() / 2;
			while (in.remaining() >= 2) {
				sum += Math.abs(in.getShort());
			}
			// A mean absolute amplitude above 1000 counts as loud; the tone averages about 5100
			// and silence 0. An empty buffer writes no frame.
			if (n > 0 && sum / n > 1000) {
				out.put((byte) 0x3C).put(new byte[31]);
			} else if (n > 0) {
				out.put((byte) 0x7C);
			}
		}));
	}

	/**
	 * Gives phrase mode its grammar and returns the engine so the test can start it.
	 */
	private SpeechEngine2 phrases(String... phrases) throws Exception {
		SpeechEngine2 engine = SpeechEngine2.getInstance(app);
		engine.setGrammar(phrases);
		return engine;
	}

	@Test
	public void phraseRecognitionReportsTheBestMatchingPhrase() throws Exception {
		// The tone length decides the result: 1600 ms of tone matches the long phrase, 160 ms
		// matches the short one, and 60 ms matches neither.
		phrases("hi", "open the web browser").speak(callback);
		await(() -> result != null);
		assertEquals(List.of("RECORDING_COMPLETE", "RECOGNITION_COMPLETE"), events);
		assertEquals("open the web browser", result.getText());
		assertTrue(result.getConfidence() > 0.5f);
	}

	@Test
	public void phraseRecognitionOfAShortWordPicksTheShortPhrase() throws Exception {
		toneMillis = 160;
		phrases("hi", "open the web browser").speak(callback);
		await(() -> result != null);
		assertEquals("hi", result.getText());
	}

	@Test
	public void phraseRecognitionOfNoPhraseGivesAnEmptyResult() throws Exception {
		toneMillis = 60;
		phrases("hi", "open the web browser").speak(callback);
		await(() -> result != null);
		assertEquals("", result.getText());
		assertEquals(0f, result.getConfidence(), 0f);
	}

	@Test
	public void phraseRecognitionErrorsOnTimeoutAndWhenBusy() throws Exception {
		// Uses silence with real-time pacing, so no speech ends the first recording. Two ERROR
		// events are expected, one from that recording and one from the second speak, and no
		// Result.
		toneMillis = 0;
		paced = true;
		SpeechEngine2 engine = phrases("hi");
		engine.speak(callback);
		// Waits until the controller has left idle, so that the second speak meets a busy
		// controller.
		await(() -> !RecognitionController.getInstance(app, null).idle);
		engine.speak(callback);
		await(() -> events.size() == 1);
		await(() -> events.size() == 2);
		assertEquals(List.of("ERROR", "ERROR"), events);
		assertEquals(null, result);
		// The system stream must not be left muted after the errors.
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	public void phraseRecognitionAfterAStartWithoutPhrasesSkipsPlaceholdersWithoutValues() throws Exception {
		toneMillis = 160;
		SpeechEngine2 engine = SpeechEngine2.getInstance(app);
		// A first run without phrases is awaited to its end before the grammar is set. The
		// placeholder %WHO% then has no value and must be skipped rather than break recognition.
		engine.speak(callback);
		await(() -> RecognitionController.getInstance(app, null).idle);
		engine.setGrammar(new String[] { "call %WHO%", "hi" });
		engine.speak(callback);
		await(() -> result != null);
		assertEquals(List.of("RECORDING_COMPLETE", "RECOGNITION_COMPLETE"), events);
		assertEquals("hi", result.getText());
	}

	@Test
	public void phraseRecognitionWithoutNetworkRaisesNetworkException() throws Exception {
		phrases("hi");
		// Without an active network, speak throws at once instead of reporting through the
		// callback.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertThrows(NetworkException.class, () -> RecognitionController.getInstance(app, null).speak(callback));
	}

	/** Starts freeform recognition and the dialog activity that it asks for. */
	private ActivityController<iSpeechFramework> freeform() throws Exception {
		// Pacing keeps the recording at real speed, so that silence detection and the dialog have
		// time to act.
		paced = true;
		SpeechEngine2 engine = SpeechEngine2.getInstance(app);
		engine.setMode(RecognizerMode.FREEFORM_DICTATION);
		engine.speak(callback);
		// Robolectric only records the started activity, so the test builds it from that intent; a
		// type of 0 is what freeform asks for.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(0, started.getIntExtra("type", -1));
		return Robolectric.buildActivity(iSpeechFramework.class, started).setup();
	}

	private static Button button(String text) {
		List<View> found = new ArrayList<View>();
		// The double cast is needed because findViewsWithText takes an ArrayList<View>. The first
		// match is returned, and having no match throws.
		RecognitionDialog.getInstance().getWindow().getDecorView().findViewsWithText(
				(ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	@Test
	public void freeformRecordsUntilSilenceAndReportsTheServersAnswer() throws Exception {
		ActivityController<iSpeechFramework> host = freeform();
		await(() -> result != null);
		assertEquals(List.of("RECORDING_COMPLETE", "RECOGNITION_COMPLETE"), events);
		// 1.6 s of tone are 80 speech frames of 20 ms; the silence around them adds no-data frames.
		assertTrue(result.getText(), result.getText().matches("heard \\d+ frames \\d+\\.\\d+ seconds"));
		assertTrue(result.getConfidence() > 0.3f && result.getConfidence() < 1f);
		await(() -> host.get().isFinishing());
	}

	@Test
	public void freeformStopsOnSilenceWhenTheMicrophoneGivesShortReads() throws Exception {
		shortReads = true;
		long start = System.currentTimeMillis();
		freeform();
		await(() -> result != null);
		assertEquals(List.of("RECORDING_COMPLETE", "RECOGNITION_COMPLETE"), events);
		// Even with half-size reads, the silence after the tone ends recording well within half
		// the time limit.
		assertTrue(System.currentTimeMillis() - start < SpeechRecognizer.MAX_RECORD_TIME / 2);
	}

	@Test
	public void theLevelMeterTellsSpeechFromSilence() {
		byte[] quiet = new byte[400], loud = new byte[400];
		// Sets the high byte of each little-endian sample, so every loud sample is 0x4000, or
		// 16384, while the quiet buffer is all zero; both hold 200 samples.
		for (int i = 1; i < loud.length; i += 2) {
			loud[i] = 0x40;
		}
		// A quiet frame goes first, so the meter has heard silence before the loud one.
		AudioLevelMeter.processFrame(quiet, 0, quiet.length, 0, 0);
		FrameResult speech = AudioLevelMeter.processFrame(loud, 0, loud.length, 0, 0);
		assertTrue(speech.speech);
		assertTrue(speech.level > 0);
		assertFalse(AudioLevelMeter.processFrame(quiet, 0, quiet.length, 0, 0).speech);
	}

	@Test
	public void anInterruptedEncoderEndsWithoutUploading() throws Exception {
		// streaming is static, so it is restored in the finally block for the other tests.
		SpeechRecognizer.streaming = false;
		SpeechRecognizer recognizer = SpeechRecognizer.getInstance(app);
		// The encoder is given a record task to read from, and that task is aborted afterwards.
		recognizer.recordTask = new RecordTask(recognizer);
		AmrEncoderThread encoder = new AmrEncoderThread(recognizer);
		try {
			encoder.start();
			// Interrupts the encoder while it is waiting for audio; its thread must end within two
			// seconds and clear the recognizer's encoderThread.
			Thread.sleep(300);
			encoder.interrupt();
			encoder.join(2000);
			assertFalse(encoder.isAlive());
			assertEquals(null, recognizer.encoderThread);
		} finally {
			recognizer.recordTask.abort();
			SpeechRecognizer.streaming = true;
		}
	}

	@Test
	public void freeformOneUploadGivesTheSameKindOfAnswer() throws Exception {
		SpeechRecognizer.streaming = false;
		try {
			freeform();
			await(() -> result != null);
			assertTrue(result.getText().startsWith("heard "));
		} finally {
			SpeechRecognizer.streaming = true;
		}
	}

	@Test
	public void dialogDoneEndsRecordingAndCancelDropsTheAwaitedAnswer() throws Exception {
		// A minute of tone means that recording ends only when Done is pressed.
		toneMillis = 60000;
		ActivityController<iSpeechFramework> host = freeform();
		Button done = button("Done"), cancel = button("Cancel");
		Thread.sleep(1000);
		// The wave follows the level of the tone.
		Field level = WaveRecognizer.class.getDeclaredField("level");
		level.setAccessible(true);
		assertTrue((int) level.get(RecognitionDialog.getInstance().getWaveView()) > 0);
		// Holding the encoder keeps the answer from arriving before Cancel, which must drop it, so
		// only RECORDING_COMPLETE may be reported.
		encoderHold = new CountDownLatch(1);
		done.performClick();
		await(() -> events.contains("RECORDING_COMPLETE"));
		await(() -> done.getVisibility() == View.GONE);
		cancel.performClick();
		// The encoder is released only after Cancel, and joining its thread then lets any late
		// answer arrive before the events are checked.
		encoderHold.countDown();
		await(() -> SpeechRecognizer.getInstance(app).encoderThread != null);
		SpeechRecognizer.getInstance(app).encoderThread.join(10000);
		assertEquals(List.of("RECORDING_COMPLETE"), events);
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void theRecordingTimeLimitEndsARunningRecording() throws Exception {
		toneMillis = 60000;
		freeform();
		SpeechRecognizer recognizer = SpeechRecognizer.getInstance(app);
		// Waits until the recorder exists, so that the timer task finds a running recording.
		await(() -> recognizer.recordTask != null && recognizer.recordTask.recorder != null);
		Thread.sleep(300);
		// Runs the time-limit task directly instead of waiting for MAX_RECORD_TIME.
		new MaxRecordTimerTask(recognizer).run();
		await(() -> events.contains("RECORDING_COMPLETE"));
		await(() -> result != null);
	}

	@Test
	public void dialogCancelWhileRecordingCancels() throws Exception {
		toneMillis = 60000;
		ActivityController<iSpeechFramework> host = freeform();
		Thread.sleep(500);
		button("Cancel").performClick();
		await(() -> events.contains("RECORDING_CANCELED"));
		// A further half second shows that nothing else arrives after the cancellation.
		Thread.sleep(500);
		assertEquals(List.of("RECORDING_CANCELED"), events);
		assertFalse(RecognitionDialog.getInstance().isShowing());
		assertTrue(host.get().isFinishing());
	}
}
