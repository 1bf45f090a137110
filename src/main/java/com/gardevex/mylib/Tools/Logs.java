/*
 * Logs under the tag "Logs": errors always, debug messages only when the library's
 * BuildConfig.ENABLE_DEBUG is true.
 */
package com.gardevex.mylib.Tools;

import android.util.Log;

import com.gardevex.mylib.BuildConfig;

public class Logs {
    private static final String TAG = "Logs";

    public static void Error(String msg) {
        Log.e(TAG, msg);
    }

    public static void Debug(String msg) {
        if (BuildConfig.ENABLE_DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
