/*
 * Reports whether this app, or the process calling into it, holds the record-audio permission;
 * only a granted permission counts as available.
 */
package org.evvotor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Recognition can run only where the app may record audio.
 */
class AvailabilityChecker {
	static boolean isAvailable(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}
}
