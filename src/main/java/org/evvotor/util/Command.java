/*
 * A callback that Utilities.processCommand runs on a separate thread with a deadline.
 */
package org.evvotor.util;

import android.content.Context;

import java.util.Map;

/**
 * A command that a playback session carries, run once the playback has ended.
 */
public interface Command {
	void run(Context context, Map<String, String> options);
}
