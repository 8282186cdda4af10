/*
 * Posts recorded AMR audio to the speech server's recognize action on its own thread and reports
 * the outcome to the owning SpeechRecognizer. One constructor sets up a pipe that a producer
 * writes framed audio into while recording goes on. The other constructor takes a finished
 * in-memory recording and uploads it in one piece. run reads the server's line records for text,
 * confidence or an error. Unless the record task asked to cancel, it then sends message 0 to the
 * owner's handler and notifies ERROR or RECOGNITION_COMPLETE.
 */
package org.evvotor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.evvotor.ui.ApiEndpoints;
import org.evvotor.util.Utilities;

/**
 * Sends the AMR audio to the speech server and reports its answer. Streaming, the audio arrives
 * through getOutputStream in frames of a 7 byte header and data, up to a frame of length 0.
 */
class EncoderThread extends Thread {
	final SpeechRecognizer owner;
	private final InputStream audio;
	private final PipedOutputStream pipe;

	EncoderThread(SpeechRecognizer owner) {
		this.owner = owner;
		pipe = new PipedOutputStream();
		try {
			// A 65536-byte pipe buffer lets the writer run ahead of the upload; when the buffer is
			// full, the writer blocks.
			audio = new PipedInputStream(pipe, 1 << 16);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	EncoderThread(SpeechRecognizer owner, OutputStream recorded) {
		this.owner = owner;
		pipe = null;
		// recorded must be a ByteArrayOutputStream. Its bytes are taken here, so anything written
		// to it later is not sent.
		audio = new ByteArrayInputStream(((ByteArrayOutputStream) recorded).toByteArray());
	}

	OutputStream getOutputStream() {
		// Null for a thread that uploads the whole recording at the end.
		return pipe;
	}

	@Override
	public void run() {
		String text = "";
		float confidence = 0;
		String error = null;
		try {
			URL url = new URL("https://" + ApiEndpoints.getApiHost(owner.context)
					+ "/api/rest?action=recognize&apikey="
					+ URLEncoder.encode(Utilities.getApiKey(owner.context), "UTF-8")
					+ "&freeform=" + owner.mode.ordinal() + (pipe != null ? "&stream=1" : ""));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			// A chunk length of 0 asks for the default chunk size, so the body is sent as it is
			// produced, without a known total length.
			connection.setChunkedStreamingMode(0);
			connection.setRequestProperty("Content-Type", "audio/amr");
			OutputStream out = connection.getOutputStream();
			if (pipe != null) {
				DataInputStream in = new DataInputStream(audio);
				byte[] header = new byte[7];
				int length;
				// Bytes 3 to 6 of the header hold a big-endian length; 00 00 01 40 gives 320 data
				// bytes. The header and data are forwarded unchanged, and the loop ends after
				// forwarding a frame of length 0.
				do {
					in.readFully(header);
					length = ((header[3] & 0xff) << 24) | ((header[4] & 0xff) << 16)
							| ((header[5] & 0xff) << 8) | (header[6] & 0xff);
					byte[] data = new byte[length];
					in.readFully(data);
					out.write(header);
					out.write(data);
					// Flushing after each frame pushes it to the server while recording goes on.
					out.flush();
				} while (length > 0);
			} else {
				byte[] buffer = new byte[4096];
				// Copies until read returns -1 at the end of the recording.
				for (int n; (n = audio.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			out.close();
			// On an error status the body is read from the error stream, which may carry the
			// server's own message records.
			boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				PipeRecord record = PipeRecord.parse(line);
				if (record == null) {
					continue;
				}
				// A record with a nonzero code carries an error message, and a later error record
				// overrides an earlier one.
				if (record.code != 0) {
					error = record.value;
				} else if ("text".equals(record.label)) {
					text = record.value;
				} else if ("confidence".equals(record.label)) {
					confidence = Float.parseFloat(record.value);
				}
			}
			// When there is no error record, a non-200 status becomes a message such as "server
			// error 500".
			if (!ok && error == null) {
				error = "server error " + connection.getResponseCode();
			}
			connection.disconnect();
		} catch (IOException e) {
			Log.e("iSpeech SDK", "recognition request failed", e);
			// String.valueOf turns a null message into the text "null", so error is never null
			// after an IOException and ERROR is reported.
			error = String.valueOf(e.getMessage());
		}
		// A canceled recognition drops the answer.
		if (owner.recordTask.isCancelRequested()) {
			return;
		}
		// Message 0 reaches the owner's handler before the result event is handed on.
		owner.handler.sendEmptyMessage(0);
		if (error != null) {
			owner.notifyEvent(RecognitionEvent.ERROR, new IOException(error));
		} else {
			owner.notifyEvent(RecognitionEvent.RECOGNITION_COMPLETE, new Result(text, confidence));
		}
	}
}
