/*
 * Sends Sentry events, either as a message with a severity level and optional extra data or as a
 * request and its response. UNUSED implements all three methods as empty bodies, so anything
 * passed to it is dropped.
 */
package com.pelsarix.sdk;

import java.util.Map;

interface SentryApi {

  SentryApi UNUSED = new SentryApi() {
    @Override
    public void sendEventWithMessage(String message, SentryLevel level) {}

    @Override
    public void sendEventWithMessage(String message, SentryLevel level, Map<String, Object> data) {}

    @Override public void sendEventForRequest(Request request, Response response) { }
  };

  void sendEventWithMessage(String message, SentryLevel level);

  void sendEventWithMessage(String message, SentryLevel level, Map<String, Object> data);

  void sendEventForRequest(Request request, Response response);
}
