/*
 * Wraps a static OkHttpClient and static hint texts that every instance shares, so initClient and
 * the setters configure all callers at once. get() or postString() returns a RequestBuilder that
 * collects the url, query params, headers, tag and a JSON body; build() turns these into a
 * RequestCall, and its execute() enqueues the request. A failure is mapped to a hint text and
 * routed through sendError, while a successful body goes through the callback's validate and parse
 * steps before onSucc is posted to the main thread.
 */
package com.gardevex.baselib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gardevex.baselib.http.callback.GenericsCallback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request helper over one shared client: every instance uses the client and the hint texts
 * that initClient and the setters configured. Callbacks are answered on the main thread.
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    /**
     * Null until initClient runs, and execute uses it, so initClient must come first.
     */
    private static OkHttpClient mClient;
    private static boolean mDebug;
    private static boolean mErrorRecord;
    /**
     * Hint texts stay null until their setters run; each becomes the message of the Exception
     * handed to onError.
     */
    private static String hintTxtDataError;
    private static String hintTxtNetworkError;
    private static String hintTxtRequestFail;
    private static String hintTxtTimeout;
    private static String hintTxtNetworkException;
    private static String hintTxtRequestCancel;

    public void setHintTxtDataError(String hintTxt) {
        hintTxtDataError = hintTxt;
    }

    public void setHintTxtNetworkError(String hintTxt) {
        hintTxtNetworkError = hintTxt;
    }

    public void setHintTxtRequestFail(String hintTxt) {
        hintTxtRequestFail = hintTxt;
    }

    public void setHintTxtTimeout(String hintTxt) {
        hintTxtTimeout = hintTxt;
    }

    public void setHintTxtNetworkException(String hintTxt) {
        hintTxtNetworkException = hintTxt;
    }

    public void setHintTxtRequestCancel(String hintTxt) {
        hintTxtRequestCancel = hintTxt;
    }

    /**
     * Both values are static, so the last call sets the client and debug logging for every
     * instance.
     */
    public void initClient(OkHttpClient client, Context context, boolean debug) {
        mClient = client;
        mDebug = debug;
    }

    public void setErrorRecord(boolean errorRecord) {
        mErrorRecord = errorRecord;
    }

    public RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public RequestBuilder postString() {
        return new RequestBuilder(true);
    }

    /**
     * onErrorRecord runs on the OkHttp thread before onError is posted to the main thread, and id
     * is always 0. Example info: "url: <url> error: <hint> (java.io.IOException: HTTP 500)".
     */
    private static <T> void sendError(Call call, Exception e, String netResult, GenericsCallback<T> callback) {
        if (mErrorRecord) {
            callback.onErrorRecord(call, e, "url: " + call.request().url() + " error: " + e.getMessage()
                    + (e.getCause() == null ? "" : " (" + e.getCause() + ")"), netResult);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(call, e, 0));
    }

    public static class RequestBuilder {
        private final boolean isPost;
        /**
         * LinkedHashMap keeps the query in the order added; repeating a key replaces its value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Unlike params, headers.add keeps repeated names as separate headers.
         */
        private final Headers.Builder headers = new Headers.Builder();
        private String url;
        /**
         * A postString with no content() sends an empty body with the JSON media type.
         */
        private String content = "";
        private Object tag;

        RequestBuilder(boolean isPost) {
            this.isPost = isPost;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestBuilder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        /**
         * The JSON body of a postString request.
         */
        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            // url must be an absolute http or https url, or HttpUrl.get throws.
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Params go into the query string for POST too; only content forms the body.
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder request = new Request.Builder().url(httpUrl.build()).headers(headers.build()).tag(tag);
            if (isPost) {
                request.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), content));
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final GenericsCallback<T> callback) {
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The hint is chosen in this order: cancel, timeout, unknown host or refused
                    // connection, then anything else. For example, a SocketTimeoutException yields
                    // hintTxtTimeout, with the original exception as the cause.
                    String hint = call.isCanceled() ? hintTxtRequestCancel
                            : e instanceof SocketTimeoutException ? hintTxtTimeout
                            : e instanceof UnknownHostException || e instanceof ConnectException ? hintTxtNetworkError
                            : hintTxtNetworkException;
                    sendError(call, new Exception(hint, e), "", callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        // A body read error takes the same path as a network failure.
                        body = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    if (mDebug) {
                        Log.d(TAG, request.url() + "\n" + body);
                    }
                    // A non-2xx status is an error even when a body arrived; the body goes to
                    // onErrorRecord as netResult.
                    if (!response.isSuccessful()) {
                        sendError(call, new Exception(hintTxtRequestFail, new IOException("HTTP " + response.code())), body, callback);
                        return;
                    }
                    try {
                        // validateReponse may store the data with setValidateData; a non-empty
                        // return stops here and becomes the error message.
                        String message = callback.validateReponse(body, 0);
                        if (!TextUtils.isEmpty(message)) {
                            sendError(call, new Exception(message), body, callback);
                            return;
                        }
                        // Parsing runs on the OkHttp thread; only onSucc is posted to the main
                        // thread.
                        T data = callback.parseValidateData();
                        new Handler(Looper.getMainLooper()).post(() ->
                                callback.onSucc(data, callback.getExtraMsg(), callback.getExtraData(), 0));
                    } catch (Exception e) {
                        // Any exception from validation or parsing is reported with
                        // hintTxtDataError as its message.
                        sendError(call, new Exception(hintTxtDataError, e), body, callback);
                    }
                }
            });
        }
    }
}
