/*
 * After each response, stores the name=value part of every Set-Cookie header in the cookies
 * preferences file, keyed by cookie name, for AddCookiesInterceptor to send back on later
 * requests.
 */
package com.gardevex.baselib.http.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the name=value part of each Set-Cookie of a response, one preference a cookie name, so
 * AddCookiesInterceptor can send them back.
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    /**
     * Package-private so that AddCookiesInterceptor opens the same file.
     */
    static final String COOKIE_PREFS = "cookies";
    private Context mContext;

    public ReceivedCookiesInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.headers("Set-Cookie").isEmpty()) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE).edit();
            for (String header : response.headers("Set-Cookie")) {
                // "sid=abc; Path=/; HttpOnly" keeps "sid=abc" under key "sid", and a later cookie
                // with the same name replaces it.
                String cookie = header.split(";")[0].trim();
                editor.putString(cookie.split("=")[0], cookie);
            }
            editor.apply();
        }
        return response;
    }
}
