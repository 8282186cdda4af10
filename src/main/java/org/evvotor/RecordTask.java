package org.evvotor;

import android.media.AudioRecord;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Holds the recording flags. Capture runs on a separate max-priority RecordLoop thread, so
 * doInBackground returns at once.
 */
class RecordTask extends AsyncTask<Void, Void, Boolean> {
	AudioRecord recorder;
	final SpeechRecognizer owner;
	volatile boolean stopped = false;
	private volatile boolean cancelled = false;

	RecordTask (SpeechRecognizer owner){
		super();
		this.owner= owner;
	}
	/**
	 * Add the audio data to the queue
	 */
	void enqueue(byte[] data, int l){
		try {
			// put may block; if it is interrupted, the chunk is dropped and only logged.
			owner.audioQueue.put(new AudioChunk(owner, data, l));
		} catch (InterruptedException e) {
			Log.e("iSpeech SDK", "Could not add data to the buffer queue");
		}
	}

	protected Boolean record(Void... args){

		Thread t = new RecordLoop(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

		return true;
	}

	protected void onRecordingFinished(Boolean result){
		return;
	}

	public boolean isRunning(){
		return !stopped;
	}

	public void stop(){
		this.stopped= true;
	}

	/**
	 * Cancel also sets stopped, so the record loop exits and the encoder skips the upload. The
	 * cancel is set first, so a loop that sees stopped also sees it.
	 */
	public void abort(){
		this.cancelled = true;
		this.stop();
	}

	public boolean isCancelRequested(){
		return cancelled;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return this.record(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onRecordingFinished(result);
	}
}
