package ru.cyrorio.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.cyrorio.app";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.0";

  public static final int VERSION_CODE = 16;

  public static final String API_BASE_URL = "https://api.service.example";

  public static final String WS_BASE_URL = "wss://api.service.example";

  // No AppMetrica key in this build (the placeholder was not one): analytics stays off.
  public static final String APPMETRICA_KEY = "";
}
