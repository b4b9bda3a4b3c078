/*
 * Supported languages as language/region code pairs, turned into a Locale by locale(). ES uses the
 * numeric region 419, the UN M.49 code for Latin America, which Locale.Builder accepts.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum Language {
  EN_US("en", "US"),
  ES_CO("es", "CO"),
  ES("es", "419"),
  PT_BR("pt", "BR");

  @NonNull private final String language;
  @NonNull private final String region;

  Language(@NonNull String language, @NonNull String region) {
    this.language = language;
    this.region = region;
  }

  @NonNull String language() {
    return language;
  }

  @NonNull Locale locale() {
    return new Locale.Builder()
        .setRegion(region())
        .setLanguage(language())
        .build();
  }

  @NonNull String region() {
    return region;
  }
}
