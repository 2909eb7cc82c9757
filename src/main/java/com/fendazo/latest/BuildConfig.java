package com.fendazo.latest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pilot.photo.suit.latest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PilotPhotoSuit";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "3.1";
}
