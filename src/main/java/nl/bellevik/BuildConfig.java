package nl.bellevik;

/**
  * Automatically generated file. DO NOT MODIFY
  */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "nl.bellevik";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.1";
  public static final String DEBUG_PHONE_NUMER = "+0612345678";
  public static final String BUILD_BASE_URL = "";
  public static final String BUILD_OS = "mac os x 10.10.2";
  public static final String BUILD_GRADLE_VERSION = "2.2.1";
  public static final String BUILD_CHANGELOG = "############################<br/>Changelog<br/>############################<br/>*\u00A0AMC-11 Fix displaying of last image elevator b1 <br/>\u00A0\u00A0(13 days ago\u00A0by\u00A0Alex)<br/>*\u00A0Updated build version and merged branches <br/>\u00A0\u00A0(3 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-7 Updated to the latest build version SDK/API 22 <br/>\u00A0\u00A0(3 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-11 Fix displaying the last image when navigating to elevators <br/>\u00A0\u00A0(3 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-12 Fix news page (Content is now loaded again) <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-20 Fixed some other spelling errors <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-21 Long doctor names are now displayed at the docter info page <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-20 Fixed spelling errors for Patienten, Moree, parkinson's disease <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-22 Increase tappable area at the add appointment screen department view <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>*\u00A0AMC-23 Change edit text hint: Doctor to Dokter <br/>\u00A0\u00A0(4 weeks ago\u00A0by\u00A0Alex)<br/>";
  public static final String BUILD_USER = "Build User";
  public static final String BUILD_HOSTNAME = "build-machine.example";
  public static final String BUILD_JAVA_VERSION = "1.7";
}
