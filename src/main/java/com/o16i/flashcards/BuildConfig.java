package com.o16i.flashcards;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.o16i.flashcards.french_arabic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "french_arabic";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "1.8.1 French Arabic";
}
