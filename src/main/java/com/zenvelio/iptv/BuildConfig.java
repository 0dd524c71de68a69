package com.zenvelio.iptv;

/**
 * Automatic class!
 * <p>
 * This class helps us to have different configurations for each environment
 */
@SuppressWarnings({"SpellCheckingInspection", "SpellCheckingInspection", "SpellCheckingInspection"})
public final class BuildConfig {
  /**
   * Use this to distinguish between production and development configurations.
   */
  public static final boolean DEBUG = false;
  /**
   * Root URL of the API.
   */
  public static final String API_ENDPOINT = "https://api.iptv.example/";
  /**
   * Root URL of the EPG service.
   */
  public static final String EPG_ENDPOINT = "https://epg.iptv.example:8443/";
  public static final String REG_ENDPOINT = "https://registration.iptv.example/";
  public static final boolean ION_SPECIFIC = false;
  public static final boolean NEW_USER = true;
  public static final boolean ALTERNATIVE_CHANNEL_ICON = false;
  public static final boolean TOP_CHANNEL_SPECIFIC = true;
  public static final boolean SUPERNOVA_SPECIFIC = false;
  public static final boolean DIGITALB_SPECIFIC = true;
  public static final boolean APOLLON_SPECIFIC = false;
  public static final boolean MTEL_SPECIFIC = false;
  public static final boolean ARENA_SPECIFIC = false;
  public static final boolean MK_SPECIFIC = false;
  public static final boolean THERMS_AND_CONDITIONS = true;
  public static final boolean PAYMENT_INFO = true;
  public static final boolean STORE_IN_NAVIGATION = false;

  public static final boolean ADULT_CONTENT = false;

  public static final boolean RADIO_VISIBLE = false;
  public static final boolean TV_VISIBLE = true;
  public static final boolean VOD_VISIBLE = true;
  public static final boolean HOME_VISIBLE = false;

  public static final String APPLICATION_ID = "com.zenvelio.iptv.topcnannel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "topchannel";
  public static final int VERSION_CODE = 19092070;
  public static final String VERSION_NAME = "3.9.20";
}
