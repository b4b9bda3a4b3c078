package com.pelsarix.sdk;

import android.os.Build;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Base of the classes that inject the SDK's screens and views (registered with {@link Injector}),
 * and the static hub they and the rest of the SDK read: configuration, session, endpoints, tenant,
 * the API objects and the HTTP clients behind them.
 * <p>
 * The API objects are built on each call from the current state, so a language change or a new
 * session reaches the objects built after it.
 */
public abstract class SDKProvider<T> implements Injector.Provider<T> {

    /**
     * Base URL of the version check and configuration calls; the manifest meta-data
     * PAGER_CONFIG_BASE_URL replaces it (see {@link #customBaseUrl(String)}).
     */
    static final String DEFAULT_BASE_URL = "https://sdk-host.example/";
    private static final int TIMEOUT_IN_SECONDS = 120;
    private static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    private static final Pinning[] PINNINGS = {new PagerProductionPinning(), new PagerDevelopmentPinning()};

    private static String baseUrl = DEFAULT_BASE_URL;
    private static Configuration configuration;
    private static Endpoints endpoints;
    private static String tenant;
    private static AddressRepository addressRepository;
    private static Mixpanel mixpanel;
    private static Keys keys;
    /**
     * Copy-on-write, so a Sentry report can read the tracks while an engine adds one.
     */
    private static final List<Map<String, Map<String, Object>>> mostRecentTracks = new CopyOnWriteArrayList<>();

    @Override
    public abstract void inject(T target);

    // Configuration

    static Configuration configuration() {
        return configuration;
    }

    static void setConfiguration(Configuration configuration) {
        SDKProvider.configuration = configuration;
    }

    static void customBaseUrl(String customBaseUrl) {
        baseUrl = customBaseUrl;
    }

    static Endpoints endpoints() {
        return endpoints;
    }

    static void endpoints(Endpoints endpoints) {
        SDKProvider.endpoints = endpoints;
    }

    static void tenant(String tenant) {
        SDKProvider.tenant = tenant;
    }

    static void addressRepository(AddressRepository repository) {
        addressRepository = repository;
    }

    static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    // Tracking

    static Mixpanel mixpanel() {
        return mixpanel;
    }

    static void mixpanel(Mixpanel mixpanel) {
        SDKProvider.mixpanel = mixpanel;
    }

    static List<Map<String, Map<String, Object>>> mostRecentTracks() {
        return mostRecentTracks;
    }

    @SuppressWarnings("unchecked")
    static void addRecentTrack(Map<String, ?> track) {
        mostRecentTracks.add((Map<String, Map<String, Object>>) track);
    }

    // Keys

    static Keys keys() {
        return keys;
    }

    static void keys(Keys keys) {
        SDKProvider.keys = keys;
    }

    /**
     * Null until KeysRepository has fetched the keys.
     */
    static String googleKey() {
        return keys != null ? keys.googleKey() : null;
    }

    // Headers and HTTP clients

    /**
     * Sent with every request; the language follows the current configuration.
     */
    private static Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(ACCEPT_LANGUAGE_HEADER, configuration.locale().toLanguageTag());
        return headers;
    }

    /**
     * Pins the Pager hosts' certificates unless the configuration disables pinning.
     */
    private static OkHttpClient.Builder okHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        if (!configuration.isCertificatePinningDisabled()) {
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            for (Pinning pinning : PINNINGS) {
                String[] pins = pinning.pins().toArray(new String[0]);
                pinner.add(pinning.domain(), pins);
                if (pinning.wildcard() != null) pinner.add(pinning.wildcard(), pins);
            }
            builder.certificatePinner(pinner.build());
        }
        return builder;
    }

    private static String url(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static String coreUrl() {
        try {
            return url(endpoints.core().toString());
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    // APIs

    static AuthenticationApi authenticationApi() {
        return new RealAuthenticationApi(new OkClient(okHttpClientBuilder().build()), coreUrl(), defaultHeaders(), tenant);
    }
}
