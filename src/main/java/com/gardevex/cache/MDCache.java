/*
 * Stores JSON arrays as UTF-8 text files in an MDCache folder under the app's cache directory,
 * with the key as the file name; each put replaces the whole file.
 */
package com.gardevex.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps values in the app's cache folder, one file a key.
 */
public class MDCache {
    private File mCacheDir;

    public MDCache(Context context) {
        mCacheDir = new File(context.getCacheDir(), "MDCache");
        // Creates the folder when it is missing and leaves an existing one as it is.
        mCacheDir.mkdirs();
    }

    /**
     * Throws when nothing is stored under the key.
     */
    public JSONArray getJSONArray(String key) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(mCacheDir, key).toPath()), StandardCharsets.UTF_8));
    }

    public void put(String key, JSONArray value) {
        try (FileOutputStream out = new FileOutputStream(new File(mCacheDir, key))) {
            out.write(value.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
