/*
 * Robolectric tests fix how MDRouters turns paths, site urls and bundles into started activities
 * and their extras. Each test drives the Builder or a static helper, then pops the next intent
 * recorded by the shadow application, so the assertions consume started activities one at a time
 * and in order. Resolution goes through the Routers stub, which needs a declared activity for the
 * url; urlRules checks the string helpers without reading any started activity.
 */
package com.gardevex.mylib.Routers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ch999.jiujidetect.TestSupport;
import com.gardevex.mylib.BuildConfig;
import com.gardevex.mylib.Tools.RoutersAction;
import com.github.mzule.activityrouter.router.RouterCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDRoutersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the oldest recorded intent, or null when none is left, so an extra call
     * would make the following getDataString throw.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void builderOpensDeclaredRoutes() {
        // These two declarations give the jiuji and cg urls an activity to resolve to; nowhere
        // gets none and so reaches notFound.
        TestSupport.declareRoute(app, "jiuji", "revaluation");
        TestSupport.declareRoute(app, "cg", "page");
        new MDRouters.Builder().build("revaluation").bind(bundle("k", "v")).create(app).go();
        Intent opened = next();
        assertEquals("jiuji://revaluation?k=v", opened.getDataString());
        assertEquals("v", opened.getStringExtra("k"));
        // A path that already has a query is extended with & rather than a second ?.
        new MDRouters.Builder().build("revaluation?a=1").bind(bundle("k", "v")).create(app).go();
        assertEquals("jiuji://revaluation?a=1&k=v", next().getDataString());
        // A scheme given to the Builder replaces the default, and with no bundle bound no query is
        // appended.
        new MDRouters.Builder("cg://").build("page").create(app).go();
        assertEquals("cg://page", next().getDataString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // requestCode needs an Activity, since the stub casts the context to call
        // startActivityForResult; the result is read from the activity's shadow.
        new MDRouters.Builder().build("revaluation").requestCode(5).create(activity).go();
        assertEquals(5, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        StringBuilder calls = new StringBuilder();
        // The exact string shows that notFound ran and afterOpen did not.
        new MDRouters.Builder().build("nowhere").create(app).go(new RouterCallback() {
            @Override
            public void notFound(Context context, Uri uri) {
                calls.append("notFound ").append(uri);
            }

            @Override
            public void afterOpen(Context context, Uri uri) {
                calls.append("afterOpen");
            }
        });
        assertEquals("notFound jiuji://nowhere", calls.toString());
    }

    @Test
    public void openActivityTurnsSiteUrlsIntoIntents() {
        // The number before .html moves into goodsId and the url is cut back to the product base.
        MDRouters.open_activity(app, "https://m.shop.example/product/1852441221.html", new Bundle());
        Intent goods = next();
        assertEquals("https://m.shop.example/product/", goods.getDataString());
        assertEquals("1852441221", goods.getStringExtra("goodsId"));
        // The digit after list/ and the first number after # join into cid (1 and 2 give 12), and
        // the number after - becomes id.
        MDRouters.open_activity(app, "https://m.shop.example/list/1#2-13", new Bundle());
        Intent list = next();
        assertEquals("https://m.shop.example/list", list.getDataString());
        assertEquals("12", list.getStringExtra("cid"));
        assertEquals("13", list.getStringExtra("id"));
        // The bare host, with or without trailing slash, opens the main page and clears the
        // activities above it.
        for (String host : new String[]{"https://m.shop.example", "https://m.shop.example/"}) {
            MDRouters.open_activity(app, host, new Bundle());
            Intent main = next();
            assertEquals(RoutersAction.INTENT_DATA_MAIN, main.getDataString());
            assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        // A relative path is completed by keyString, and the bundle still arrives as extras.
        MDRouters.open_activity(app, "/mproduct", bundle("q", "1"));
        Intent other = next();
        assertEquals("https://instant.shop.example/mproduct", other.getDataString());
        assertEquals("1", other.getStringExtra("q"));
    }

    @Test
    public void openFragmentNestsTheBundleUnderData() {
        // The caller's bundle is nested under data, together with the fragment name as pathUrl.
        MDRouters.open_fragment(app, "Cart", bundle("k", "v"));
        Intent opened = next();
        assertEquals(BuildConfig.BASE_URL + RoutersAction.LOADFRAGMENT, opened.getDataString());
        Bundle data = opened.getBundleExtra("data");
        assertEquals("v", data.getString("k"));
        assertEquals("Cart", data.getString("pathUrl"));
    }

    @Test
    public void urlRules() {
        // Path segments become key1, key2 and so on, query pairs keep their names, and
        // before_number counts the segments, here 2.
        Bundle extras = MDRouters.parseExtras("/goods/12.html?a=1&id=4", new Bundle());
        assertEquals("goods 12.html 1 4 2", extras.getString("key1") + " " + extras.getString("key2") + " "
                + extras.getString("a") + " " + extras.getString("id") + " " + extras.getInt("before_number"));
        // On the order list the first query pair is also split into key and value.
        Bundle order = MDRouters.parseExtras(RoutersAction.ORDERLIST + "?type=2&x=3", new Bundle());
        assertEquals("type 2 3", order.getString("key") + " " + order.getString("value") + " " + order.getString("x"));
        Bundle shop = MDRouters.parseExtras(RoutersAction.GUIDANCE + "?ID=9", new Bundle());
        assertEquals("9", shop.getString("shopId"));
        // An empty path has no segments, so before_number is 0.
        assertEquals(0, MDRouters.parseExtras("", new Bundle()).getInt("before_number"));
        Bundle bare = MDRouters.parseExtras("/goods/1.html?a=&b", new Bundle());
        // Both an empty value and a name with no = give empty strings rather than null.
        assertEquals(" ", bare.getString("a") + " " + bare.getString("b"));
        assertEquals(2, MDRouters.parseExtras("/goods/1.html?", new Bundle()).getInt("before_number"));

        // Only these three subdomains pass, over http or https, with or without path, query and
        // fragment.
        for (String host : new String[]{"m", "instant", "recycle"}) {
            assertTrue(MDRouters.isTrueNet("http://" + host + ".shop.example/a?b=1#c"));
            assertTrue(MDRouters.isTrueNet("https://" + host + ".shop.example"));
        }
        assertFalse(MDRouters.isTrueNet("https://m.shop.example/a b"));
        assertFalse(MDRouters.isTrueNet("https://www.shop.example/"));

        assertEquals("https://instant.shop.example/mproduct", MDRouters.keyString("/mproduct"));
        // Only /mproduct goes to the instant host; other paths go under BASE_URL.
        assertEquals(BuildConfig.BASE_URL + "/x", MDRouters.keyString("/x"));

        Bundle webview = new Bundle();
        MDRouters.inint("https://m.shop.example/goods/unsale.aspx?from=1", webview);
        assertEquals(RoutersAction.WEBVIEW_CA, webview.getString("webview_key"));
        Bundle kept = bundle("webview_key", "own");
        // An existing webview_key is left unchanged.
        MDRouters.inint("https://m.shop.example/goods/unsale.aspx?from=1", kept);
        assertEquals("own", kept.getString("webview_key"));

        assertTrue(MDRouters.judge("https://m.shop.example/product/1.html", RoutersAction.ACTIVITY));
        assertFalse(MDRouters.judge("https://m.shop.example/about", RoutersAction.ACTIVITY));
        // An unknown route kind accepts any url.
        assertTrue(MDRouters.judge("anything", "unknown"));
    }
}
