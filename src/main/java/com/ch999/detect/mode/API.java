/*
 * Base urls for detect and check requests, kept as mutable statics.
 */
package com.ch999.detect.mode;

public class API {
    public static String BASE_DETECT_URL = "https://www.shop.example/";
    public static String BASE_CHECK_URL = "https://www.shop.example/";
}
