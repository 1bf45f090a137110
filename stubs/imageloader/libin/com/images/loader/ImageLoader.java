// Stand-in for the image-loader library's ImageLoader, which no registry serves: init only
// keeps the context, as nothing in this app loads images through it.
package imageloader.libin.com.images.loader;

import android.content.Context;

public class ImageLoader {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
