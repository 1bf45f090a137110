/*
 * MDRouters turns route paths into URLs and starts activities from them, in two ways. An instance
 * from Builder gets its path normalised by setPath, then setBundle appends the bundle as a query
 * string and prefixes the scheme, and go() hands the finished URL to the ActivityRouter Routers
 * class. The static open_activity instead builds an Intent itself: an address that isTrueNet
 * accepts for the shop hosts is cut into path segments and query values by parseExtras, its last
 * segment is decoded into ids, and the first RoutersAction.RAI entry found in the path picks the
 * target. Any other address is taken as a path that keyString puts under a fixed host, and
 * open_fragment sends a view name to one fragment-hosting activity.
 */
package com.gardevex.mylib.Routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.Routers;
import com.gardevex.mylib.BuildConfig;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.RoutersAction;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description:open activity
 * <p>
 * 使用说明
 * MDRouters.Builder builder = new MDRouters.Builder("cg").build(path).bind(bundle);
 * builder.create(ctx).go();
 * <p>
 * 如果url 以http 开头 和h5相关，不需要加schme
 */
public class MDRouters {
    /**
     * Starts as the build's scheme; Builder overrides it only with a non-empty scheme, and
     * setBundle prefixes it to non-http paths that lack it.
     */
    private String  mScheme = BuildConfig.SCHEME;
    private String  mPath;
    private Bundle  mBundle;
    private Context mContext;
    /**
     * Zero means go() does a plain open; any other value opens for result through mActivity.
     */
    private int     mRequestCode;
    /**
     * Set only by Builder.create(Activity), so a non-zero request code needs that overload for
     * go() to have an activity.
     */
    private Activity mActivity;

    public String getScheme() {
        return mScheme;
    }

    public void setScheme(String scheme) {
        this.mScheme = scheme;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        // The full-width question mark becomes ASCII so the '?' checks in setBundle see an
        // existing query; a null path throws NullPointerException here.
        path = path.replace("？", "?");
        mPath = path;
        if (path.startsWith("http")) {
            if (path.contains("?")) {
                mPath = path;
            } else {
                if (path.contains(".html#")) {
                    mPath = path;
                } else {
                    mPath = path;
                }
            }
        }
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
        Set set = bundle.keySet();
        StringBuilder builder = new StringBuilder();
        if (set.size() > 0) {
            for (Object aSet : set) {
                builder.append(aSet);
                builder.append("=");
                builder.append(bundle.get(aSet.toString()));
                builder.append("&");
            }
        }
        // Drops the '&' left after the last pair; an empty bundle leaves the builder empty.
        if (builder.toString().endsWith("&")) {
            builder.deleteCharAt(builder.length() - 1);
        }
        if (getPath().startsWith("http")) { //h5的动作
            // Web paths containing ".html#" are kept as they are, and the bundle's pairs are not
            // added.
            if (getPath().contains(".html#")) {
                mPath = getPath();
            } else {
                mPath = getPath() + (getPath().contains("?") ? "&" : "?") + builder.toString();
            }
        } else {
            boolean isContains = getPath().contains("?");
            if (!TextUtils.isEmpty(builder.toString())) {
                if (getPath().startsWith(mScheme)) {
                    mPath = getPath() + (isContains ? "&" : "?") + builder.toString();
                } else {
                    mPath = getScheme() + getPath() + (isContains ? "&" : "?") + builder.toString();
                }
            } else {
                if (getPath().startsWith(mScheme)) {
                    mPath = getPath();
                } else {
                    mPath = getScheme() + getPath();
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Opens the built path; with a non-zero request code the result goes back to the stored
     * activity.
     */
    public void go() {
        if (getRequestCode() != 0) {
            Routers.openForResult(getActivity(), getPath(), getRequestCode());
        } else {
            Routers.open(getContext(), getPath());
        }
    }

    public void go(RouterCallback callback) {
        if (getRequestCode() != 0) {
            Routers.openForResult(getActivity(), getPath(), getRequestCode(), callback);
        } else {
            Routers.open(getContext(), getPath(), callback);
        }
    }

    /**
     * Collects scheme, path, bundle and request code; create then hands them to a new MDRouters in
     * the order createRounter applies them.
     */
    public static class Builder {
        private String scheme;
        private String path;
        private Bundle bundle;
        private int    requestCode;

        /**
         * 使用默认的scheme
         */
        public Builder() {

        }

        public Builder(String scheme) {
            this.scheme = scheme;
        }

        public Builder build(String path) {
            this.path = path;
            return this;
        }


        public Builder bind(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 同时设置Activity，requestCode 不为0时用它打开
         */
        public MDRouters create(Activity context) {
            // The same activity serves as the result target and as the context for a plain open.
            MDRouters routerUrlHelper = createRounter();
            routerUrlHelper.setActivity(context);
            routerUrlHelper.setContext(context);
            return routerUrlHelper;
        }

        public MDRouters create(Context context) {
            MDRouters routerUrlHelper = createRounter();
            routerUrlHelper.setContext(context);
            return routerUrlHelper;
        }

        private MDRouters createRounter() {
            MDRouters routerUrlHelper = new MDRouters();
            // A given scheme is set before setBundle builds the path with it.
            if (!TextUtils.isEmpty(scheme)) {
                routerUrlHelper.setScheme(scheme);
            }
            // The path must be set before anything else and must not be null, since both setPath
            // and the startsWith check below call methods on it.
            routerUrlHelper.setPath(path);
            // Non-web paths always pass through setBundle, even with an empty bundle, because that
            // is where the scheme is prefixed; web paths go through it only when a bundle was
            // given, so without one they stay exactly as passed.
            if (!path.startsWith("http")) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                routerUrlHelper.setBundle(bundle);
            } else {
                if (bundle != null) {
                    routerUrlHelper.setBundle(bundle);
                }
            }
            if (requestCode != 0) {
                routerUrlHelper.setRequestCode(requestCode);
            }
            return routerUrlHelper;
        }
    }

    /**
     * 打开acitivity
     *
     * @param context ctx
     * @param uri     原始的地址
     * @param bundle  bundle 参数 可以只穿参数Url
     */
    public static void open_activity(Context context, String uri, Bundle bundle) {


        // Addresses on the three shop hosts are decoded into a native route with extras; anything
        // else is treated as a path for keyString.
        if (isTrueNet(uri)) {

            Bundle pushData = new Bundle();
            Intent intent;
            String prefillUrl = uri.split("\\.example", -1)[1];

            int number = 0;
            String uriPath = "";
            String activityPath = "";


            // An empty or single-slash remainder means the bare host, which opens the main
            // entry with CLEAR_TOP below.
            if (!prefillUrl.equals("") && !prefillUrl.equals("/")) {
                //解析url的所有参数
                Bundle extras = parseExtras(prefillUrl, bundle);


                // The count of path segments that parseExtras stored as key1 to keyN.
                number = extras.getInt("before_number");


                //此时也要分析参数-----------------在解析url地址
                String splitPath = "";
                if (number != 0) {

                    // Rebuilds the path as splitPath, e.g. "/goods/123.html", and decodes only the
                    // last segment into ids.
                    for (int i = 1; i < number + 1; i++) {
                        String fillUrl = extras.getString("key" + i);
                        splitPath += "/" + fillUrl;
                        if (i == number) {
                            if (fillUrl.contains(".html")) {
                                //第二种情况  coll.html#39-14
                                //第三种情况  /brand/abc.html
                                //第四中情况的啊~看下面  剔除尾巴
                                extras.remove("key" + i);
                                if (fillUrl.contains("-")) {
                                    // For example "39-14.html" gives coll "39-14_0".
                                    extras.putString("coll", fillUrl.replace(".html", "") + "_0");
                                } else if (fillUrl.contains("#detail=")) {
                                    // For example "123.html#detail=abc" gives ppid "123" and
                                    // detail "abc".
                                    extras.putString("ppid", fillUrl.split("\\.html#detail=")[0]);
                                    extras.putString("detail", fillUrl.split("\\.html#detail=")[1]);
                                } else if (fillUrl.contains("#com")) {
                                    extras.putString("ppid", fillUrl.split("\\.html")[0]);
                                } else {
                                    extras.putString("ppid", fillUrl.replace(".html", ""));
                                }
                            }
                            if (fillUrl.contains("#")) {
                                //第一种情况  1#2-13
                                //第四中情况  attr.html#39-14
                                if (fillUrl.contains("-")) {
                                    // For example "#39-14" gives cid "39" and id "14", and the raw
                                    // segment is removed from the extras.
                                    String[] vs = fillUrl.split("-");
                                    String cid = vs[0].replace("#", "");
                                    String ppid = vs[1];
                                    //那么这个在url上面减掉
                                    extras.remove("key" + i);
                                    //添加cid和id
                                    extras.putString("cid", cid);
                                    extras.putString("id", ppid);
                                } else {
                                    extras.putString("cid", fillUrl.replace("#", ""));

                                }
                            }
                            if (uri.contains(RoutersAction.GoodsDetail)) {
                                if (uri.contains(".")) {
                                    //第二种情况 1852441221.html
                                    String ppid = fillUrl.split("\\.")[0];
                                    extras.remove("key" + i);
                                    // For example "1852441221.html" gives goodsId "1852441221".
                                    extras.putString("goodsId", ppid);
                                    extras.putString("homeTojsDetail", "0");
                                }
                            }


                        }
                    }

                    //在RAI里找到第一个匹配路径的activity地址
                    String[] mFlages = RoutersAction.RAI.split("\\|");
                    for (int i = 0; i < mFlages.length; i++) {
                        Logs.Debug("mFlages=====" + mFlages[i] + "==" + splitPath);
                        if (splitPath.contains(mFlages[i]) && !mFlages[i].equals("")) {
                            activityPath = mFlages[i];
                            break;
                        }
                    }
                } else {
                    // A URL with a query but no path segments, such as "?a=1", opens "/main".
                    activityPath = "/main";
                }


                uriPath = Uri.parse(uri).getScheme() + "://" + Uri.parse(uri).getHost() + activityPath;
                intent = new Intent(
                        RoutersAction.INTENT_ACTIVITY_FLAGE,
                        Uri.parse(uriPath
                        )
                );


                // These extras are the caller's bundle, filled in place by parseExtras and the
                // decoding above.
                intent.putExtras(extras);
            } else {
                // The bare host opens the main entry with no extras.
                intent = new Intent(
                        RoutersAction.INTENT_ACTIVITY_FLAGE,
                        Uri.parse(
                                RoutersAction.INTENT_DATA_MAIN
                        )
                );
                intent.putExtras(pushData);
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {


                // CLEAR_TOP clears the activities above an existing main entry instead of stacking
                // a new one.
                if (prefillUrl.equals("") || prefillUrl.equals("/")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);


            } catch (Exception e) {
                // A failed start, such as no activity matching the intent, is shown as a toast
                // instead of being thrown.
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }

        } else {

            // Here uri is a path such as "/mproduct", which keyString turns into an absolute URL.
            String ukey = keyString(uri);
            Intent intent = new Intent(
                    RoutersAction.INTENT_ACTIVITY_FLAGE,
                    Uri.parse(
                            ukey
                    )
            );

            intent.putExtras(bundle);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                // Opening MAIN clears the activities above it, as the bare-host case does.
                if (uri.equals(RoutersAction.MAIN)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);


            } catch (Exception e) {

                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }


        }

    }


    /**
     * 打开fragmentAictivity
     *
     * @param context  ctx
     * @param loadView 原始的loadView名
     * @param bundle   bundle 参数
     */
    public static void open_fragment(Context context, String loadView, Bundle bundle) {

        // Every view opens in one activity; the bundle gains "pathUrl" naming the view and is
        // nested whole under the "data" extra, so both bundle and loadView must be non-null.
        Intent intent = new Intent(
                RoutersAction.INTENT_DATA_LOADFRAGMENT_FLAGE,
                Uri.parse(
                        BuildConfig.BASE_URL + RoutersAction.LOADFRAGMENT
                )
        );

        bundle.putString("pathUrl", loadView);
        intent.putExtra("data", bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (loadView.equals(RoutersAction.MAIN)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);

        } catch (Exception e) {

            Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
        }


    }


    public static String keyString(String url) {
        if (url.equals("/mproduct")) {
            return "https://instant.shop.example" + url;
        } else {
            return BuildConfig.BASE_URL + url;
        }
    }

    /**
     * 解析url为bundle存储
     *
     * @param uri    uil
     * @param bundle bundle 参数
     * @return 存入参数后的bundle
     */
    public static Bundle parseExtras(String uri, Bundle bundle) {
        // Writes into the given bundle and returns that same bundle.
        int number = 0;
        if (uri.contains("?")) {
            // The limit keeps an empty text after a trailing '?'.
            String[] parts = uri.split("\\?", -1);
            String path = parts[0];
            String query = parts[1];

            //1.对参数进行存储 和数字记录
            String[] segments = path.split("/");
            // Segment 0 is skipped because a leading '/' makes it empty, so "/goods/123.html"
            // stores key1 "goods" and key2 "123.html" with number 2; split drops trailing empty
            // parts, so "/" yields no segments and number 0.
            if (segments.length > 0) {
                for (int i = 1; i < segments.length; i++) {
                    number = i;
                    bundle.putString("key" + i, segments[i]);
                }
            } else {
                number = 0;
            }


            //2.对链接后面参数解析存储
            String[] pairs = query.split("&");
            if (pairs.length > 0) {
                for (int i = 0; i < pairs.length; i++) {

                    // The appended '=' gives a parameter without '=' or a value an empty value.
                    String[] keyValue = (pairs[i] + "=").split("=", -1);
                    // On order-list paths the first parameter is stored under the fixed names
                    // "key" and "value" instead of its own name.
                    if (path.contains(RoutersAction.ORDERLIST) && i == 0) {
                        bundle.putString("key", keyValue[0]);
                        bundle.putString("value", keyValue[1]);
                    } else {
                        // An ID or id on guidance or store-detail addresses is stored as shopId
                        // with a webview marker; elsewhere it keeps its own name.
                        if (keyValue[0].equals("ID") || keyValue[0].equals("id")) {
                            if (uri.contains(RoutersAction.GUIDANCE) || uri.contains(RoutersAction.STORESHOPDETAIL)) {
                                bundle.putString("webviewIntent", "webviewIntentGuidance");
                                bundle.putString("shopId", keyValue[1]);
                            } else {
                                bundle.putString(keyValue[0], keyValue[1]);
                            }
                        } else {
                            bundle.putString(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        } else {

            String[] segments = uri.split("/");
            if (segments.length > 0) {
                for (int i = 1; i < segments.length; i++) {
                    number = i;
                    bundle.putString("key" + i, segments[i]);
                }
            }
        }
        // open_activity reads this count to walk key1 to keyN.
        bundle.putInt("before_number", number);
        return bundle;
    }


    /**
     * 判断是否走
     * 严格匹配的网址跳转~
     *
     * @param uri 判断地址
     * @return true 原生 false h5
     */
    public static boolean isTrueNet(String uri) {
        // matches() needs the whole string to fit, so any character outside the bracketed set,
        // e.g. a ':' before a port or a space, makes the address fall to the keyString branch.
        Pattern pattern9 = Pattern.compile("http[s]{0,1}://m\\.shop\\.example[a-zA-Z0-9\\.\\-=\\?&/#_%]*");
        Pattern pattern9JiShi = Pattern.compile("http[s]{0,1}://instant\\.shop\\.example[a-zA-Z0-9\\.\\-=\\?&/#_%]*");
        Pattern pattern9HuiShou = Pattern.compile("http[s]{0,1}://recycle\\.shop\\.example[a-zA-Z0-9\\.\\-=\\?&/#_%]*");
        Matcher mat9 = pattern9.matcher(uri);
        Matcher mat9JiShi = pattern9JiShi.matcher(uri);
        Matcher mat9HuiShou = pattern9HuiShou.matcher(uri);
        return (mat9.matches() || mat9JiShi.matches() || mat9HuiShou.matches());
    }


    /**
     * 需要强制突破网站
     *
     * @param uri   地址
     * @param bunld bundle 参数
     */
    public static void inint(String uri, Bundle bunld) {
        // Sets webview_key only for this exact prefix and only when absent, so a value the caller
        // already set is kept.
        if (uri.startsWith("https://m.shop.example/goods/unsale.aspx?from=")) {
            if (!bunld.containsKey("webview_key")) {
                bunld.putString("webview_key", RoutersAction.WEBVIEW_CA);

            }
        }
    }

    public static boolean judge(String uri, String type) {
        // The type selects which RoutersAction pattern is tested.
        Pattern pattern9 = Pattern.compile(
                type.equals(RoutersAction.CUSTOM) ? RoutersAction.RCI :
                        (type.equals(RoutersAction.ACTIVITY) ? RoutersAction.RAI :
                                (type.equals("fragment") ? RoutersAction.RFI :
                                        (type.equals(RoutersAction.JL)) ? RoutersAction.RJL : "")));
        Matcher mat9 = pattern9.matcher(uri);
        // find() succeeds when any part of uri matches, unlike the whole-string matches() in
        // isTrueNet.
        return mat9.find();
    }


}
