/*
 * Configuration response holding a tenant name and a nested pair of base URLs, one for core and
 * one for uploads.
 */
package com.pelsarix.sdk;

final class ConfigurationResponseBody {

  private final BaseUrls baseUrls;
  private final String tenant;

  ConfigurationResponseBody(final BaseUrls baseUrls, final String tenant) {
    this.baseUrls = baseUrls;
    this.tenant = tenant;
  }

  BaseUrls baseUrls() {
    return baseUrls;
  }

  String tenant() {
    return tenant;
  }

  /**
   * An inner class, not static, so each instance keeps a reference to its enclosing response. Its
   * constructor takes uploads before core.
   */
  class BaseUrls {

    private final String core;
    private final String uploads;

    BaseUrls(final String uploads, final String core) {
      this.uploads = uploads;
      this.core = core;
    }

    String core() {
      return core;
    }

    String uploads() {
      return uploads;
    }
  }
}
