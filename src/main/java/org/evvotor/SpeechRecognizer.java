/*
 * Singleton that runs one freeform recognition at a time. speak checks the network, resets the
 * per-run state, starts the activity for the dialog and sends message 1 to the handler.
 * startWebRequest starts a RecordTask and an AmrEncoderThread. onRecordStart waits for the dialog,
 * plays the start tone and arms the 20 second limit. stopRecording stops the task and cancels that
 * timer. Events reach the callback through notifyEvent.
 */
package org.evvotor;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.evvotor.exception.NetworkException;
import org.evvotor.ui.RecognitionDialog;
import org.evvotor.ui.SettingsManager;
import org.evvotor.util.Utilities;

/**
 * Freeform recognition: shows the recognition dialog, records 8 kHz audio, encodes it to AMR and
 * sends it to the speech server, whose answer is reported as the Result.
 */
class SpeechRecognizer implements SpeechEngine {
	private static SpeechRecognizer instance;
	/** Longest recording, in milliseconds. */
	static final int MAX_RECORD_TIME = 20000;
	/** Sends the audio while recording; otherwise as one upload at the end. */
	static boolean streaming = true;

	final Context context;
	final DialogHandler2 handler;
	final BlockingQueue<AudioChunk> audioQueue = new LinkedBlockingQueue<AudioChunk>();
	EncoderThread encoderThread;
	RecordTask recordTask;
	/** Bytes of one recorded block: 100 ms of 16-bit samples at 8 kHz. */
	int bufferSize = 1600;
	boolean silenceDetection = true;
	/**
	 * -1 means no silence is being timed; speak resets it at the start of each run.
	 */
	long silenceStart = -1;
	int speechFrames = 0;
	boolean signalCompletion = true;
	RecognitionCallback listener;
	RecognizerMode mode = RecognizerMode.FREEFORM_DICTATION;
	private Timer timer;

	private SpeechRecognizer(Context context) {
		this.context = context.getApplicationContext();
		handler = new DialogHandler2(this, context.getMainLooper());
	}

	static synchronized SpeechRecognizer getInstance(Context context) {
		if (instance == null) {
			instance = new SpeechRecognizer(context);
		}
		return instance;
	}

	@Override
	public void setMode(RecognizerMode mode) {
		this.mode = mode;
	}

	/** Opens the recognition dialog, then records once the handler runs the request. */
	@Override
	public void speak(RecognitionCallback callback) throws NetworkException {
		if (!Utilities.isNetworkAvailable(context)) {
			throw new NetworkException("network is not available.");
		}
		listener = callback;
		// Clears chunks left over from an earlier run so they do not mix with this one.
		audioQueue.clear();
		silenceStart = -1;
		speechFrames = 0;
		// The application context has no task of its own, so starting an activity from it needs
		// the new-task flag.
		context.startActivity(new Intent(context, iSpeechFramework.class).putExtra("type", 0)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		handler.sendEmptyMessage(1);
	}

	void startWebRequest() {
		recordTask = new RecordTask(this);
		recordTask.execute();
		new AmrEncoderThread(this).start();
	}

	/** Runs on the record thread: waits for the dialog, prompts and starts the time limit. */
	void onRecordStart() {
		// Polls up to 50 times at 100 ms, about 5 seconds, then goes on whether or not the dialog
		// is showing; an interrupt ends the wait early.
		for (int i = 0; i < 50 && !isDialogShowing(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		SettingsManager.getInstance(context).start();
		timer = new Timer();
		// A new Timer each run fires once after MAX_RECORD_TIME, 20000 ms, unless stopRecording
		// cancels it first.
		timer.schedule(new MaxRecordTimerTask(this), MAX_RECORD_TIME);
	}

	private static boolean isDialogShowing() {
		return RecognitionDialog.getInstance() != null && RecognitionDialog.getInstance().isShowing();
	}

	void stopRecording() {
		// recordTask is set only by startWebRequest, so calling this earlier throws a
		// NullPointerException.
		recordTask.stop();
		if (timer != null) {
			timer.cancel();
		}
	}

	void stopOnSilence() {
		stopRecording();
	}

	void notifyEvent(RecognitionEvent event, Object data) {
		// Each event goes to a newly started NotifyThread, so the thread that raised it does not
		// wait.
		new NotifyThread(this, event.name(), event, data).start();
	}

	/** Done: ends the recording, the answer is awaited. */
	@Override
	public void start() {
		stopRecording();
	}

	/** Cancel while recording. */
	@Override
	public void stop() {
		recordTask.abort();
		stopRecording();
		// This method reports the cancel event itself after stopping the recording.
		notifyEvent(RecognitionEvent.RECORDING_CANCELED, null);
	}

	/** Cancel while the answer is awaited: it is dropped. */
	@Override
	public void pause() {
		recordTask.abort();
	}
}
