package com.quavomex.lofeh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quavomex.lofeh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "FendeDex";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.6";
}
