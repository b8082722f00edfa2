package com.sg.nortanix;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.sg.nortanix";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
}
