/*
 * Downloads an image with one shared OkHttp client and shows it on an ImageView. The request runs
 * asynchronously through enqueue, and the body stream is decoded into a Bitmap on the callback
 * thread. The bitmap is then posted to the main looper, because views may only be touched there.
 * Failures are only logged, together with the URL.
 */
package com.gardevex.mylib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image off the main thread and sets it on the ImageView on the main thread.
 */
public class AsynImageUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void display(String url, final ImageView imageView) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AsynImageUtil", url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // The response is closed only after decodeStream has consumed its stream.
                response.close();
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }
}
