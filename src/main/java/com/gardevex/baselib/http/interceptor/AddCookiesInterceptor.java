/*
 * Before each request, reads every value stored in the cookies preferences file and joins them
 * with "; " into one Cookie header, replacing any Cookie header the request already had.
 */
package com.gardevex.baselib.http.interceptor;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies that ReceivedCookiesInterceptor kept in one Cookie header.
 */
public class AddCookiesInterceptor implements Interceptor {
    private Context mContext;

    public AddCookiesInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, ?> cookies = mContext.getSharedPreferences(ReceivedCookiesInterceptor.COOKIE_PREFS, Context.MODE_PRIVATE).getAll();
        Request.Builder builder = chain.request().newBuilder();
        // With nothing stored, the request goes out unchanged. Values a=1 and b=2 give "a=1; b=2".
        if (!cookies.isEmpty()) {
            builder.header("Cookie", TextUtils.join("; ", cookies.values()));
        }
        return chain.proceed(builder.build());
    }
}
