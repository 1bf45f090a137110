package com.ch999.baseres;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.ch999.baseres";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jiuji";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "https://m.shop.example";
  public static final String BAITIAO_BASE_URL = "https://baitiao.shop.example";
  public static final String CH999_BASE_URL = "https://m.store.example";
  public static final String HUISHOU_BASE_URL = "https://huishou.shop.example";
  public static final String JIUJI_BASE_URL = "https://www.shop.example";
  public static final String JISHI_BASE_URL = "https://jishi.shop.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.ch999.baseres";
  public static final String MSG_BASE_URL = "https://msgcenter.shop.example";
}
