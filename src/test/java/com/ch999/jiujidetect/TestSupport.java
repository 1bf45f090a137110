package com.ch999.jiujidetect;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

public final class TestSupport {

    /** Idles the main looper until the condition holds, for at most 5 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Sleeping lets background threads finish, and idling then runs whatever they posted. A
        // condition that is already true returns at once; after 5 s an AssertionError fails the
        // test.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Declares an activity for scheme://host, as a screen outside this source would. */
    public static void declareRoute(Context context, String scheme, String host) {
        // The component name route.scheme.host is built from the arguments; the DEFAULT category
        // is required for implicit view intents to match.
        ComponentName target = new ComponentName(context, "route." + scheme + "." + host);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        filter.addDataAuthority(host, null);
        pm.addIntentFilterForActivity(target, filter);
    }
}
