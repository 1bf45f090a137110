package com.gardevex.mylib.Tools;

import android.content.Intent;

import com.gardevex.mylib.BuildConfig;

/**
 * Site paths and route words that MDRouters matches. RAI, RCI, RFI and RJL are '|'-separated
 * lists of paths: open_activity splits RAI on '|', judge() uses them as regular expressions.
 */
public class RoutersAction {
    public static final String MAIN = "/main";
    public static final String LOADFRAGMENT = "/loadfragment";
    public static final String GoodsDetail = "/product/";
    public static final String ORDERLIST = "/orderlist";
    public static final String GUIDANCE = "/guidance";
    public static final String STORESHOPDETAIL = "/storeshopdetail";

    // native activities, custom pages, fragments, recycling pages
    public static final String RAI = GoodsDetail + "|/list|" + ORDERLIST + "|" + GUIDANCE + "|" + STORESHOPDETAIL;
    public static final String RCI = "/custom|/coupon";
    public static final String RFI = "/category|/cart";
    public static final String RJL = "/recycle|/evaluate";

    public static final String CUSTOM = "custom";
    public static final String ACTIVITY = "activity";
    public static final String JL = "jl";

    public static final String INTENT_ACTIVITY_FLAGE = Intent.ACTION_VIEW;
    public static final String INTENT_DATA_LOADFRAGMENT_FLAGE = Intent.ACTION_VIEW;
    public static final String INTENT_DATA_MAIN = BuildConfig.BASE_URL + MAIN;
    public static final String WEBVIEW_CA = "webview_ca";
}
