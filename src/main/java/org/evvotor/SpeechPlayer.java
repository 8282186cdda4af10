/*
 * A MediaPlayer that downloads synthesized speech before playing it. prepare asks the server's
 * convert action for the text in the voice held in the controller's options. It stores the audio
 * in the cache, then resets, prepares and starts itself. The shared controller supplies the key
 * and voice and receives the duration.
 */
package org.evvotor;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.evvotor.ui.ApiEndpoints;

/**
 * Plays the audio that the speech server makes of a text.
 */
class SpeechPlayer extends MediaPlayer {
	final PlaybackController owner;
	/**
	 * Set to true only after playback has started; this class never clears it.
	 */
	volatile boolean ready = false;

	SpeechPlayer(PlaybackController owner) {
		this.owner = owner;
	}

	/**
	 * Fetches the text's audio in the chosen voice, then prepares and starts it. A refusal of the
	 * server is an IOException with the server's message.
	 */
	void prepare(Context context, String text) throws IOException {
		String url = ApiEndpoints.getApiUrl(context) + "?action=convert"
				+ "&apikey=" + URLEncoder.encode(owner.options.get("apikey"), "UTF-8")
				+ "&voice=" + URLEncoder.encode(String.valueOf(owner.options.get("voice")), "UTF-8")
				+ "&text=" + URLEncoder.encode(text, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// There is one fixed cache file, so each request overwrites the audio of the one before.
		File file = new File(context.getCacheDir(), "speech.wav");
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Only the first line of the error body is parsed. If that line is not a record,
				// the message is the status, such as "server error 403".
				PipeRecord answer = PipeRecord.parse(new BufferedReader(new InputStreamReader(
						connection.getErrorStream(), "UTF-8")).readLine());
				throw new IOException(answer == null ? "server error " + connection.getResponseCode()
						: answer.value);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
		} finally {
			connection.disconnect();
		}
		// reset returns the player to the idle state that setDataSource requires, whatever it
		// played before.
		reset();
		setDataSource(file.getAbsolutePath());
		prepare();
		owner.duration = getDuration();
		start();
		ready = true;
	}
}
