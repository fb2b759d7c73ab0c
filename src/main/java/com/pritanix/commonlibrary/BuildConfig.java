package com.pritanix.commonlibrary;

/**
 * Constants fixed at build time for a release build, so DEBUG is false.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pritanix.commonlibrary";
  public static final String BUILD_TYPE = "release";
}
