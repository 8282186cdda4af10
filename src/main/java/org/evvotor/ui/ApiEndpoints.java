/*
 * Returns the REST base URL and host name for the current context, picking the development or
 * production variant from Utilities.isDevelopment on each call.
 */
package org.evvotor.ui;

import android.content.Context;

import org.evvotor.util.Utilities;

public class ApiEndpoints {
    public static boolean developmentMode = false;
    public static int apiVersion = 1;

    public static String getApiUrl(Context context) {
        if (Utilities.isDevelopment(context)) {
            return "https://dev.vendor.example/api/rest";
        } else {
            return "https://api.vendor.example/api/rest";
        }
    }

    /**
     * The host is given without scheme or path, unlike getApiUrl.
     */
    public static String getApiHost(Context context) {
        if (Utilities.isDevelopment(context)) {
            return "dev.vendor.example";
        } else {
            return "asr.vendor.example";
        }
    }

}
