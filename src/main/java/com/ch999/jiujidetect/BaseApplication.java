/*
 * Sets up the app's shared networking, crash reporting and image loading when the process starts.
 * onCreate runs the parent setup first, then builds one OkHttp client with logging, cookie and
 * header interceptors and hands it to OkHttpUtils with user-facing error texts, then initializes
 * MyHttp, the two image loaders and Bugly. Bugly's channel comes from the bugly_app_chanel string,
 * the same resource AppVersionsInfo reads to choose the app variant. attachBaseContext installs
 * MultiDex before onCreate runs.
 */
package com.ch999.jiujidetect;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.ch999.detect.request.BaseHeaderInterceptor;
import com.js.pieces.MyApplication;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.interceptor.AddCookiesInterceptor;
import com.gardevex.baselib.http.interceptor.ReceivedCookiesInterceptor;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApplication extends MyApplication {

    private boolean debug;

    @Override
    public void onCreate() {
        super.onCreate();
        // initHttpUtils passes this flag to initClient, so it must be set before initOkHttp is
        // called.
        debug = false;

        initOkHttp();

        MyHttp.init(getApplicationContext(), "https://api.example/app/");

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Crash reports are tagged with the same channel value that decides the OA or express
        // layout.
        strategy.setAppChannel(getResources().getString(R.string.bugly_app_chanel));

        ImageLoader.init(getApplicationContext());
        AsynImageUtil.init(getApplicationContext());
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches any
        // class in them.
        MultiDex.install(base);
    }

    private void initOkHttp() {
        try {

            // Application interceptors run in the order added: logging, reading returned cookies,
            // adding stored cookies, then common headers. Idle connections, up to 10, are kept for
            // 5 minutes.
            OkHttpClient httpClient = new OkHttpClient()
                    .newBuilder()
                    .addInterceptor(new HttpLoggingInterceptor())
                    .addInterceptor(new ReceivedCookiesInterceptor(getApplicationContext()))//这里获取请求返回的cookie
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                    .addInterceptor(new AddCookiesInterceptor(getApplicationContext())) // 给请求添加cookie
                    .addInterceptor(new BaseHeaderInterceptor(getApplicationContext()))
                    .build();
            // 每个主机最大请求数量
            httpClient.dispatcher().setMaxRequestsPerHost(10);
            // Reached only if the client was built; any exception skips OkHttpUtils setup and is
            // reported to Bugly instead of stopping onCreate.
            initHttpUtils(httpClient);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    private void initHttpUtils(OkHttpClient httpClient) {
        // 初始化OkHttpUtils
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.setHintTxtDataError("数据解析出错，请稍后再试");
        okHttpUtils.setHintTxtNetworkError("网络连接失败，请检查您的网络连接");
        okHttpUtils.setHintTxtRequestFail("服务器开小差，请稍后再试");
        okHttpUtils.setHintTxtTimeout("请求超时，请稍后再试");
        okHttpUtils.setHintTxtNetworkException("网络异常，请稍后再试");
        okHttpUtils.setHintTxtRequestCancel("请求失败Cancel");
        okHttpUtils.initClient(httpClient, getApplicationContext(), debug);
        okHttpUtils.setErrorRecord(true);
    }

}
