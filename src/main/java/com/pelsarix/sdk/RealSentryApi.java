/*
 * Builds Sentry event JSON and posts it asynchronously with its own OkHttpClient.
 * sendEventForRequest turns an SDK request and response into a message, a level and an exception
 * entry, then hands them to sendEventWithMessage. body assembles the event from a fresh id, a
 * timestamp, the current session's user, tags from SDKProvider's configuration, the exception
 * entry and recent tracks as breadcrumbs. The event is serialized to bytes with Gson and enqueued
 * as a POST to the Dsn's URI, with auth headers built from the Dsn keys.
 */
package com.pelsarix.sdk;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Wrapper for Sentry
 */
final class RealSentryApi implements SentryApi {
    private static final String SENTRY_VERSION = "2.1.7";
    private static final String SENTRY_USER_AGENT = "sentry.java.android" + "/" + SENTRY_VERSION;
    private static final String SENTRY_PROTOCOL_VERSION = "7";
    private static final String SENTRY_CLIENT_NAME = "sentry.java.android";
    private static final MediaType OK_MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The same 120-second limit applies to connecting, reading and writing.
     */
    private static final int TIMEOUT_IN_SECONDS = 120;
    private final Gson gson;
    private final OkHttpClient okHttpClient;
    /**
     * The Dsn supplies both the endpoint URI and the public and secret keys used in authHeader.
     */
    private final Dsn dsn = new Dsn("https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0");

    RealSentryApi() {
        gson = new Gson();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor record nothing, even though it stays in the
        // chain.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new Compressor())
                .build();
    }

    @Override
    public void sendEventForRequest(Request request, Response response) {
        String method = request.httpMethod().name();
        String path = request.path();
        // Any successful response is reported at INFO and any other at ERROR.
        SentryLevel sentryLevel = response.isSuccessful() ? SentryLevel.INFO : SentryLevel.ERROR;
        String message = method + " " + path;
        // For example, code 404 on GET "v2/triages/current" gives "404 - GET v2/triages/current".
        // The exception type is the response's toString text.
        String exceptionValue = String.format(Locale.ROOT, "%d - %s %s", response.code(), method, path);
        Map<String, Object> exception = exception(response.toString(), exceptionValue);
        sendEventWithMessage(message, sentryLevel, exception);
    }

    @Override
    public void sendEventWithMessage(String message, SentryLevel level) {
        // Passing null makes body substitute defaultException(message).
        sendEventWithMessage(message, level, null);
    }

    @Override
    public void sendEventWithMessage(String message, SentryLevel level, Map<String, Object> exception) {
        byte[] bodyBytes = bytesBody(message, level, exception);
        RequestBody body = RequestBody.create(OK_MEDIA_TYPE_JSON, bodyBytes);
        String url = dsn.getSentryUri().toString();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .headers(headers())
                .post(body)
                .url(url)
                .build();

        // enqueue returns at once and runs the call on OkHttp's dispatcher thread. onResponse
        // closes each reply so its connection can be released.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    /**
     * Each track map becomes one breadcrumb at level info. If a map has several entries, each
     * entry overwrites category and data, so only the last one iterated remains. The breadcrumbs
     * key is left out when there are no tracks.
     */
    private void addBreadcrumbs(Map<String, Object> json) {
        List<Map<String, Map<String, Object>>> mostRecentTracks = SDKProvider.mostRecentTracks();
        List<Map<String, Object>> breadcrumbs = new ArrayList<>();
        for (Map<String, Map<String, Object>> event : mostRecentTracks) {
            Map<String, Object> breadcrumb = new HashMap<>();
            breadcrumb.put("level", "info");
            for (Map.Entry<String, Map<String, Object>> entry : event.entrySet()) {
                breadcrumb.put("category", entry.getKey());
                breadcrumb.put("data", entry.getValue());
            }
            breadcrumbs.add(breadcrumb);
        }
        if (CollectionUtils.isNotEmpty(breadcrumbs)) json.put("breadcrumbs", breadcrumbs);
    }

    private String appIdOrUnknown() {
        return SDKProvider.configuration() != null ? SDKProvider.configuration().appId() : "unknown";
    }

    private String appVersionOrUnknown() {
        return SDKProvider.configuration() != null ? SDKProvider.configuration().appVersion() : "unknown";
    }

    /**
     * The result has the form "Sentry
     * sentry_version=7,sentry_client=<SENTRY_USER_AGENT>,sentry_key=<public key>".
     * ",sentry_secret=<secret>" is appended only when the Dsn's secret key is non-null and
     * non-empty.
     */
    private String authHeader() {
        String publicKey = dsn.getPublicKey();
        String secretKey = dsn.getSecretKey();

        StringBuilder header = new StringBuilder("Sentry ");
        header.append("sentry_version=").append(SENTRY_PROTOCOL_VERSION);
        header.append(",sentry_client=").append(SENTRY_USER_AGENT);
        header.append(",sentry_key=").append(publicKey);
        if (secretKey != null && secretKey.length() > 0) {
            header.append(",sentry_secret=").append(secretKey);
        }
        return header.toString();
    }

    private Map<String, Object> body(String message, SentryLevel level, Map<String, Object> exc) {
        String userId = patientOrUnknown();
        String eventId = eventId();
        String timestamp = timestamp();
        // The enum name is lowercased with the root locale, so ERROR becomes "error".
        String levelName = level.name().toLowerCase(Locale.ROOT);
        String environment = environment();

        // The default exception entry takes its type from className() and uses the message as its
        // value.
        if (exc == null) exc = defaultException(message);

        Map<String, Object> json = new HashMap<>();
        json.put("event_id", eventId);
        json.put("timestamp", timestamp);
        json.put("level", levelName);
        json.put("platform", "java");
        json.put("message", message);
        json.put("environment", environment);
        json.put("release", "3.23.0");
        Map<String, String> user = Collections.singletonMap("id", userId);
        json.put("user", user);
        json.put("tags", tags());
        // Sentry expects the exception as {"values": [entry]}, so the single entry is wrapped in a
        // one-element list.
        Map<String, Object> exception = Collections.singletonMap("values", Collections.singletonList(exc));
        json.put("exception", exception);
        addBreadcrumbs(json);

        return json;
    }

    byte[] bytesBody(String message, SentryLevel level, Map<String, Object> exception) {
        Map<String, Object> body = body(message, level, exception);
        // The JSON text is encoded with the platform default charset.
        return gson.toJson(body).getBytes();
    }

    private String className() {
        return "";
    }

    private Map<String, Object> defaultException(String message) {
        String className = className();
        return exception(className, message);
    }

    private String environment() {
        // The environment field carries the configuration's apiKey value, or "unknown" when
        // SDKProvider has no configuration.
        return SDKProvider.configuration() != null ? SDKProvider.configuration().apiKey() : "unknown";
    }

    private String eventId() {
        // A UUID string has 36 characters; removing its 4 hyphens and lowercasing leaves 32
        // lowercase hex characters.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        uuid = uuid.toLowerCase();
        return uuid;
    }

    private Map<String, Object> exception(String type, String value) {
        Map<String, Object> exception = new HashMap<>();
        exception.put("type", type);
        exception.put("value", value);
        return exception;
    }

    private Headers headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", SENTRY_USER_AGENT);
        headers.put("X-Sentry-Auth", authHeader());
        headers.put("Accept-Encoding", "gzip");
        headers.put("content-Type", "application/json");
        headers.put("Accept", "application/json");
        return Headers.of(headers);
    }

    private String patientOrUnknown() {
        // Falls back to "unknown" when Pager has no current session, so events can still be sent
        // before login.
        return Pager.getCurrentSession() != null ? Pager.getCurrentSession().user().id() : "unknown";
    }

    /**
     * Tags hold the configured app id and version, each "unknown" without a configuration, plus a
     * fixed SDK identifier.
     */
    private Map<String, Object> tags() {
        Map<String, Object> map = new HashMap<>();
        String appIdentifier = appIdOrUnknown();
        String appVersion = appVersionOrUnknown();
        map.put("app-identifier", appIdentifier);
        map.put("app-version", appVersion);
        map.put("sdk-identifier", "com.pelsarix.sdk");
        return map;
    }

    private String timestamp() {
        return SentryDateUtils.getTimestamp(SentryDateUtils.getCurrentDateTime());
    }
}
