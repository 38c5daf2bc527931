package com.allavia.highfive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allavia.highfive";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.85";
  public static final int VERSION_CODE = 185008;
}
