/*
 * Request body carrying only the API key, which is set once at construction.
 */
package com.pelsarix.sdk;

final class ConfigurationRequestBody {

  private final String apiKey;

  ConfigurationRequestBody(final String apiKey) {
    this.apiKey = apiKey;
  }

  String apiKey() {
    return apiKey;
  }
}
