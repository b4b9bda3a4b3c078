/*
 * Maps each endpoint of Endpoints onto one of two base URL strings from the configuration
 * response. Config, core, scheduling and webhooks all use the core URL, while stash and uploads
 * use the uploads URL. Each call builds a new URL, which throws MalformedURLException for an
 * invalid string.
 */
package com.pelsarix.sdk;

import java.net.MalformedURLException;
import java.net.URL;

final class PagerEndpoints extends Endpoints {

  private final ConfigurationResponseBody.BaseUrls urls;

  PagerEndpoints(ConfigurationResponseBody.BaseUrls urls) {
    this.urls = urls;
  }

  @Override public URL config() throws MalformedURLException {
    return new URL(urls.core());
  }

  @Override public URL core() throws MalformedURLException {
    return new URL(urls.core());
  }

  @Override public URL scheduling() throws MalformedURLException {
    return new URL(urls.core());
  }

  @Override public URL stash() throws MalformedURLException {
    return new URL(urls.uploads());
  }

  @Override public URL uploads() throws MalformedURLException {
    return new URL(urls.uploads());
  }

  @Override public URL webhooks() throws MalformedURLException {
    return new URL(urls.core());
  }
}
