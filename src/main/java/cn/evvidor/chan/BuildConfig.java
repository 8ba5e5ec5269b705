package cn.evvidor.chan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.evvidor.chan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "10648";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.4";
}
