/*
 * Reads and writes strings and ints in the private preferences file "detect". getInstance builds a
 * new wrapper on each call, the putters use apply() so writes finish asynchronously, and a missing
 * string reads back as "".
 */
package com.ch999.detect.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {
    private SharedPreferences mPreferences;

    private SharePrefUtil(Context context) {
        mPreferences = context.getSharedPreferences("detect", Context.MODE_PRIVATE);
    }

    public static SharePrefUtil getInstance(Context context) {
        return new SharePrefUtil(context);
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
