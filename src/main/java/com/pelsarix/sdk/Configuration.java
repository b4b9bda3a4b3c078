/*
 * Holds the SDK settings built by ConfigurationFactory: API key, app id and version, two security
 * flags, and a language. Only the language can change after construction, through setLanguage.
 * locale() reads the language on each call, so a new language takes effect at the next lookup.
 */
package com.pelsarix.sdk;

import java.util.Locale;

final class Configuration {

  private final String apiKey;
  private final String appId;
  private final String appVersion;
  private final boolean secureBackground;
  private final boolean disableCertificatePinning;

  /**
   * Not final so that setLanguage can replace it. locale() throws NullPointerException while it is
   * null.
   */
  private Language language;

  Configuration(final String apiKey,
                final Language language,
                final String appId,
                final String appVersion,
                final boolean secureBackground,
                final boolean disableCertificatePinning) {

    this.apiKey = apiKey;
    this.language = language;
    this.appId = appId;
    this.appVersion = appVersion;
    this.secureBackground = secureBackground;
    this.disableCertificatePinning = disableCertificatePinning;
  }

  String apiKey() {
    return apiKey;
  }

  String appId() {
    return appId;
  }

  String appVersion() {
    return appVersion;
  }

  boolean isCertificatePinningDisabled() {
    return disableCertificatePinning;
  }

  boolean isSecureBackgroundEnabled() {
    return secureBackground;
  }

  Locale locale() {
    return language.locale();
  }

  void setLanguage(final Language language) {
    this.language = language;
  }
}
