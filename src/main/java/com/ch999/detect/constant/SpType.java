/*
 * Constant string keys, each one the lower-case form of its own name.
 */
package com.ch999.detect.constant;

public class SpType {
    public static final String KEY_BAND_ID = "key_band_id";
    public static final String KEY_PHONE_PID = "key_phone_pid";
    public static final String KEY_POSATION = "key_posation";
    public static final String KEY_PHONE_DATA = "key_phone_data";
    public static final String KEY_BJGZ = "key_bjgz";
    public static final String KEY_PHONE_GOOGS = "key_phone_googs";
}
