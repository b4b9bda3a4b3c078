/*
 * Serves the two SDK-level calls through two ApiClients that share the base URI and default
 * headers but use different HttpClients. configuration posts the app id through safeClient, and
 * versionCheck reads the Android versions path through unsafeClient. Neither client is given a
 * custom parser or a response-validation delegate.
 */
package com.pelsarix.sdk;

import java.util.Map;

final class RealSdkApi implements SdkApi {
    static final String CONFIGURATION = "configuration";
    private static final String VERSIONS = "versions/android";

    private final ApiClient safeClient;
    private final ApiClient unsafeClient;

    RealSdkApi(String baseUri, HttpClient unsafeHttpClient, HttpClient safeHttpClient, Map<String, String> defaultHeaders) {
        safeClient = new ApiClient.Builder(baseUri)
                .httpClient(safeHttpClient)
                .addDefaultHeaders(defaultHeaders)
                .build();
        unsafeClient = new ApiClient.Builder(baseUri)
                .httpClient(unsafeHttpClient)
                .addDefaultHeaders(defaultHeaders)
                .build();
    }

    @Override
    public ConfigurationResponseBody configuration(String appId) {
        ConfigurationRequestBody body = new ConfigurationRequestBody(appId);
        Request request = safeClient.post(CONFIGURATION, body);
        return safeClient.call(request, ConfigurationResponseBody.class);
    }

    @Override
    public VersionCheckResponseBody versionCheck() {
        Request request = unsafeClient.get(VERSIONS);
        return unsafeClient.call(request, VersionCheckResponseBody.class);
    }
}
