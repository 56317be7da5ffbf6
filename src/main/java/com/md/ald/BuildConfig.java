package com.md.ald;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.md.ald";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2022022401;
  public static final String VERSION_NAME = "1.0.0";
}
