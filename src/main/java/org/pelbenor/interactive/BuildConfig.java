package org.pelbenor.interactive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "org.pelbenor.interactive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android_sofa";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.25.2";
}
