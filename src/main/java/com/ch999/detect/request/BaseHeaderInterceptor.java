/*
 * OkHttp interceptor that copies each outgoing request, sets the platform header, adds the
 * versionName read from PackageManager, and passes the copy down the chain.
 */
package com.ch999.detect.request;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's base headers to every request: the platform and the app's versionName.
 */
public class BaseHeaderInterceptor implements Interceptor {
    private Context mContext;

    public BaseHeaderInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("platform", "android");
        // If the package lookup fails, the request still goes out, only without the versionName
        // header.
        try {
            builder.header("versionName", mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return chain.proceed(builder.build());
    }
}
