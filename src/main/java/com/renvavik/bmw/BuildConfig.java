package com.renvavik.bmw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.renvavik.bmw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 1000067;
  public static final String VERSION_NAME = "1.5.3";
  public static final boolean DEV_DEBUG = false;
  public static final String Channel = "xiaomi";
}
