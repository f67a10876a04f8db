package com.velvafen.wallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.velvafen.wallpaper";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "3.8.0";
}
