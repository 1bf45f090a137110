/*
 * Sends GET requests with params in the query and POST requests with params as a form body through
 * one shared OkHttp client, then hands the body text or the failure to a TextHandler on the main
 * thread. Relative urls are joined to the base url stored by init.
 */
package com.gardevex.mylib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardevex.mylib.http.iface.TextHandler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Text requests: a url not starting with http goes after the base url given to init. The
 * handler is answered on the main thread.
 */
public class MyHttp {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Stays empty until init runs, so a relative url used before init fails to parse.
     */
    private static String mBaseUrl = "";

    public static void init(Context context, String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public static void get(String url, RequestParams params, TextHandler handler) {
        HttpUrl.Builder httpUrl = HttpUrl.get(fullUrl(url)).newBuilder();
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            httpUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(httpUrl.build()).build(), handler);
    }

    public static void post(String url, RequestParams params, TextHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(fullUrl(url)).post(form.build()).build(), handler);
    }

    private static String fullUrl(String url) {
        // A plain prefix test: "user/info" becomes the base followed by "user/info" with no slash
        // added, while anything starting with "http" is used as given.
        return url.startsWith("http") ? url : mBaseUrl + url;
    }

    private static void send(Request request, TextHandler handler) {
        // Bound to the main looper, so get and post may be called from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> handler.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so non-2xx responses are consumed
                    // as well.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // On success the handler gets the status code and the full body text.
                    mainHandler.post(() -> handler.onSuccess(response.code(), body));
                } catch (IOException e) {
                    // Read errors and non-2xx statuses take the same route as network failures and
                    // reach handler.onFailure on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}
