// Stand-in for ActivityRouter's Routers (the library is served by no registry): resolves a url
// against the activities this app's manifest declares, through an ACTION_VIEW intent.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Routers {

    public static boolean open(Context context, String url) {
        return open(context, url, null);
    }

    public static boolean open(Context context, String url, RouterCallback callback) {
        return doOpen(context, Uri.parse(url), -1, callback);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return openForResult(activity, url, requestCode, null);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode, RouterCallback callback) {
        return doOpen(activity, Uri.parse(url), requestCode, callback);
    }

    private static boolean doOpen(Context context, Uri uri, int requestCode, RouterCallback callback) {
        // Resolves the url against intent filters in this app's manifest through the package
        // manager, whereas ActivityRouter matches it against mappings generated from its @Router
        // annotations.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("Routers", "no activity declared for " + uri);
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }
}
