// Stand-in for ActivityRouter's RouterCallback (the library is served by no registry).
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {
    void notFound(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);
}
