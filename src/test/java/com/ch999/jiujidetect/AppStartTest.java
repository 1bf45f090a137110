/*
 * Robolectric tests of app start-up: cookie and header handling in the shared HTTP client,
 * LoadingActivity's launch flow into a routed screen, the channel-dependent branch of
 * AppVersionsInfo, and meta-data lookup. TestSupport.declareRoute registers an activity for the
 * routed URI so the started intent can resolve. idleUntil lets delayed work on the main looper
 * run. Channel variants are built by wrapping Resources so that one string id returns a chosen
 * value.
 */
package com.ch999.jiujidetect;

import static com.ch999.jiujidetect.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is the launch intent the package manager reports for this app, so the activity starts
     * as it would from a launcher.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void requestsGoThroughTheAppClientWithCookiesAndBaseHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first reply sets a cookie, and the second request must send it back, so cookies
        // persist across separate OkHttpUtils instances.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/").setBody("first"));
        server.enqueue(new MockResponse().setBody("second"));
        List<String> bodies = new ArrayList<>();
        GenericsCallback<String> callback = new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onSucc(String response, String extraMsg, String extraData, int id) {
                bodies.add(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                bodies.add("error " + e.getMessage());
            }
        };
        // Each request waits for its callback before the next is sent, so the cookie is stored
        // before the second request goes out.
        new OkHttpUtils().get().url(server.url("/a").toString()).build().execute(callback);
        idleUntil(() -> bodies.size() == 1);
        new OkHttpUtils().get().url(server.url("/b").toString()).build().execute(callback);
        idleUntil(() -> bodies.size() == 2);
        assertEquals(Arrays.asList("first", "second"), bodies);
        server.takeRequest();
        RecordedRequest second = server.takeRequest();
        assertEquals("sid=abc", second.getHeader("Cookie"));
        // These are base headers the client adds: platform android and versionName 1.0.
        assertEquals("android", second.getHeader("platform"));
        assertEquals("1.0", second.getHeader("versionName"));
        server.shutdown();
    }

    /** The start: LoadingActivity launched as the launcher; prints what it shows and opens. */
    @Test
    public void launcherShowsLoadingThenOpensRevaluation() throws Exception {
        // Registers an activity for the scheme and host that LoadingActivity opens, so the started
        // intent can be resolved.
        TestSupport.declareRoute(app, "jiuji", "revaluation");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launcher()).setup().get();
        View image = activity.findViewById(R.id.rl_img);
        System.out.println("Loading screen shows layout activity_loading, rl_img "
                + (image.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        assertEquals(View.VISIBLE, image.getVisibility());
        // Loops until the activity finishes; the opened intent is then read from the app's queue
        // of started activities.
        idleUntil(activity::isFinishing);
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("Router opened " + opened.getDataString() + " " + opened.getExtras());
        assertEquals("jiuji", opened.getData().getScheme());
        assertEquals("revaluation", opened.getData().getHost());
        // The opened intent carries isApp as the string "false", plus the app name and API key
        // taken from resources.
        assertEquals("false", opened.getStringExtra("isApp"));
        assertEquals(app.getString(R.string.app_name), opened.getStringExtra("appname"));
        assertEquals(app.getString(R.string.apikey), opened.getStringExtra("apikey"));
    }

    @Test
    public void broughtToFrontFinishesAtOnceAndOpensNothing() throws Exception {
        TestSupport.declareRoute(app, "jiuji", "revaluation");
        Intent intent = launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create() is run, because with FLAG_ACTIVITY_BROUGHT_TO_FRONT the activity must
        // already be finishing at that point.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // Sleeping 1.5 s and then idling the looper lets any delayed work run before the test
        // checks that nothing was started.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Resources whose bugly_app_chanel is the given channel. */
    static Resources channel(Resources base, String channel) {
        // The copy shares assets, metrics and configuration with base, and overrides getString
        // only for the channel string id.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.bugly_app_chanel ? channel : super.getString(id);
            }
        };
    }

    public static class ExpressoaLoadingActivity extends LoadingActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and cached, so later calls return the same instance.
            if (resources == null) {
                resources = channel(super.getResources(), "expressoa");
            }
            return resources;
        }
    }

    @Test
    public void channelPicksOneBranch() {
        List<String> calls = new ArrayList<>();
        AppVersionsInfo.AppVersionEvents events = new AppVersionsInfo.AppVersionEvents() {
            @Override
            public void OA_App() {
                calls.add("OA_App");
            }

            @Override
            public void ZhongYou_App() {
                calls.add("ZhongYou_App");
            }
        };
        // The default channel calls OA_App and the expressoa channel calls ZhongYou_App, one call
        // each.
        new AppVersionsInfo(app).setListenter(events);
        new AppVersionsInfo(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return channel(app.getResources(), "expressoa");
            }
        }).setListenter(events);
        assertEquals(Arrays.asList("OA_App", "ZhongYou_App"), calls);
        // A null context fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> new AppVersionsInfo(null).setListenter(events));

        LoadingActivity express = Robolectric.buildActivity(ExpressoaLoadingActivity.class, launcher()).setup().get();
        // Under the expressoa channel the loading image is hidden, and the container gets a bitmap
        // background instead.
        assertEquals(View.GONE, express.findViewById(R.id.rl_img).getVisibility());
        assertTrue(express.findViewById(R.id.conteng).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void metaDataIntOrMinusOne() {
        // A missing meta-data key yields -1; once the package's meta-data holds CHANNEL 7, that
        // value is read back.
        assertEquals(-1, LoadingActivity.getMetaDataInt(app, "CHANNEL"));
        Bundle metaData = new Bundle();
        metaData.putInt("CHANNEL", 7);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals(7, LoadingActivity.getMetaDataInt(app, "CHANNEL"));
    }
}
