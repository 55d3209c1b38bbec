package ysgq.yuehyf.com.pianoclass_androidpad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "ysgq.yuehyf.com.pianoclass_androidpad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pugongying";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.3";
  public static final String Api_ip = "http://www.pianoclass.example";
  public static final boolean Enable_testcode = false;
}
