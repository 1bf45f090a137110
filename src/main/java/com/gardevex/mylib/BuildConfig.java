package com.gardevex.mylib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.gardevex.mylib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jiuji";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from library project
  public static final String LIBRARY_PACKAGE_NAME = "com.gardevex.mylib";
  // Fields from build type: release
  public static final String BASE_URL = "https://m.shop.example";
  public static final String SCHEME = "jiuji://";
  public static final boolean ENABLE_DEBUG = false;
}
