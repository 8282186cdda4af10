/*
 * Static helpers used across the SDK: settings from the manifest meta-data, a connectivity check,
 * copying a bundled resource to internal storage, dip conversion, and running a Command with a
 * time limit. The settings lookup never throws and treats a missing meta-data block as an empty
 * Bundle, so callers get null or false instead.
 */
package org.evvotor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.evvotor.exception.CommandException;

public class Utilities {

	/** The key that the speech server takes, from the manifest's meta-data. */
	public static String getApiKey(Context context) {
		// Null when the meta-data has no such string; PlaybackController.getInstance rejects that.
		return settings(context).getString("org.evvotor.apikey");
	}

	/** Whether the SDK talks to the development server, from the manifest's meta-data. */
	public static boolean isDevelopment(Context context) {
		// False when the flag is absent.
		return settings(context).getBoolean("org.evvotor.development");
	}

	private static Bundle settings(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? new Bundle() : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as unavailable.
		return info != null && info.isConnected();
	}

	/** Copies a class-path resource into the app's files, where native code can read it. */
	public static File extractFile(Context context, String resourcePath, String fileName)
			throws IOException {
		// FileOutputStream truncates the target, so each call overwrites it.
		File file = new File(context.getFilesDir(), fileName);
		InputStream in = Utilities.class.getClassLoader().getResourceAsStream(resourcePath);
		// getResourceAsStream returns null for a missing path, and that is turned into an
		// IOException before the file is opened.
		if (in == null) {
			throw new IOException("missing resource " + resourcePath);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Both streams are closed even when a read or write throws.
			in.close();
			out.close();
		}
		return file;
	}

	public static float dipToPixels(int dip, Context context) {
		// For example, 16 dip on a screen with density 2.0 gives 32.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	public static float dpToPx(int dp, Context context) {
		return dipToPixels(dp, context);
	}

	/**
	 * Runs the command on its own thread; one that has not ended within the timeout is an error.
	 * A null command is nothing to do.
	 */
	public static void processCommand(final Context context, final Command command,
			final Map<String, String> options, int timeoutMs) throws CommandException {
		if (command == null) {
			return;
		}
		Thread thread = new Thread() {
			@Override
			public void run() {
				command.run(context, options);
			}
		};
		thread.start();
		try {
			// join waits at most timeoutMs; a value of 0 waits without limit.
			thread.join(timeoutMs);
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The liveness check still runs, so an interrupted wait
			// throws if the command is still running.
			Thread.currentThread().interrupt();
		}
		if (thread.isAlive()) {
			// The command thread is not stopped and keeps running after this exception.
			throw new CommandException("command timed out after " + timeoutMs + " ms");
		}
	}
}
