package com.pelsarix.sdk;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.OkHttp3Downloader;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Dispatchers;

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
    /**
     * One value for connect, read and write, so each phase of a call can wait up to 120 seconds
     * before it fails.
     */
    private static final int TIMEOUT_IN_SECONDS = 120;
    private static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BEARER_VALUE = "Bearer";
    /**
     * Every client built with pinning pins both sets of hosts, whichever endpoints are configured.
     */
    private static final Pinning[] PINNINGS = {new PagerProductionPinning(), new PagerDevelopmentPinning()};

    /**
     * Read on every coroutineSdkApi() call, so a custom base URL reaches all SDK API objects built
     * after it is set.
     */
    private static String baseUrl = DEFAULT_BASE_URL;
    private static Configuration configuration;
    private static PagerSession pagerSession;
    /**
     * Replaced, not merged, by errorListeners(List), and never null, so sessionErrorListeners can
     * add them without a check.
     */
    private static List<Pager.ErrorListener> errorListeners = new ArrayList<>();
    private static Endpoints endpoints;
    private static String tenant;
    private static AddressRepository addressRepository;
    private static LocationRepository locationRepository;
    private static Mixpanel mixpanel;
    private static Keys keys;
    private static ImageDownloader imageDownloader;
    private static ImageDownloader avatarDownloader;
    /**
     * The session the two downloaders were built for. It is compared by reference with
     * pagerSession to decide on a rebuild.
     */
    private static PagerSession downloadersSession;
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

    static void errorListeners(List<Pager.ErrorListener> listeners) {
        // A null list becomes an empty one, keeping this field non-null.
        errorListeners = listeners != null ? listeners : new ArrayList<Pager.ErrorListener>();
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

    static void locationRepository(LocationRepository repository) {
        locationRepository = repository;
    }

    static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    // Session

    static PagerSession pagerSession() {
        return pagerSession;
    }

    static void pagerSession(PagerSession session) {
        pagerSession = session;
    }

    static void clearPagerSession() {
        pagerSession = null;
    }

    static PagerUser pagerUser() {
        // Throws NullPointerException when no session is set, for example after
        // clearPagerSession().
        return pagerSession.user();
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
        // The cast is not checked at run time, so a track whose values are not maps is stored as
        // given.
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
        // Needs setConfiguration first; with no configuration this throws NullPointerException.
        headers.put(ACCEPT_LANGUAGE_HEADER, configuration.locale().toLanguageTag());
        return headers;
    }

    /**
     * The default headers plus the session's bearer token, for requests that can't go through the
     * authorization interceptor (the system download manager).
     */
    static Map<String, String> authorizedHeaders(PagerSession session) {
        Map<String, String> headers = defaultHeaders();
        // The value is "Bearer", one space, then the session's armor token.
        headers.put(AUTHORIZATION_HEADER, BEARER_VALUE + " " + session.armorToken());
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
        // Pinning is either on for all hosts in PINNINGS or off for all; it is never partial.
        if (!configuration.isCertificatePinningDisabled()) {
            CertificatePinner.Builder pinner = new CertificatePinner.Builder();
            for (Pinning pinning : PINNINGS) {
                // All pins of a pinning apply to its domain and, when it has one, to its wildcard
                // pattern as well.
                String[] pins = pinning.pins().toArray(new String[0]);
                pinner.add(pinning.domain(), pins);
                if (pinning.wildcard() != null) pinner.add(pinning.wildcard(), pins);
            }
            builder.certificatePinner(pinner.build());
        }
        return builder;
    }

    /**
     * Adds the session's token to the requests for the Pager hosts.
     */
    private static OkHttpClient authorizedOkHttpClient(PagerSession session) {
        // The token is read once here. A client built for a session keeps that token after the
        // session changes, which is why the API objects are rebuilt per call.
        return okHttpClientBuilder()
                .addInterceptor(new AuthorizationInterceptor(session.armorToken(), endpoints))
                .build();
    }

    /**
     * The configured listeners, the SDK's own and the session's, so a 401/403 invalidates the
     * session.
     */
    private static List<Pager.ErrorListener> sessionErrorListeners(PagerSession session) {
        List<Pager.ErrorListener> listeners = new ArrayList<>();
        // Order is fixed: INTERNAL first, then the configured listeners, then the session itself
        // last.
        listeners.add(Pager.ErrorListener.INTERNAL);
        listeners.addAll(errorListeners);
        listeners.add(session);
        return listeners;
    }

    private static String url(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    private static String coreUrl() {
        try {
            return url(endpoints.core().toString());
        } catch (MalformedURLException e) {
            // A malformed endpoint is a setup error; it is rethrown unchecked so callers need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    // APIs

    static CoroutineSdkApi coroutineSdkApi() {
        HttpClient unsafeHttpClient = OkClient.create();
        // Only this client goes through okHttpClientBuilder(), with its timeouts and pins.
        HttpClient safeHttpClient = new OkClient(okHttpClientBuilder().build());
        return new CoroutineSdkApi(new RealSdkApi(url(baseUrl), unsafeHttpClient, safeHttpClient, defaultHeaders()), Dispatchers.getIO());
    }

    static AuthenticationApi authenticationApi() {
        return new RealAuthenticationApi(new OkClient(okHttpClientBuilder().build()), coreUrl(), defaultHeaders(), tenant);
    }

    static PagerApi pagerApi() {
        // Uses the session current at call time, so call it again after a login to get the new
        // token.
        return pagerApi(pagerSession);
    }

    static PagerApi pagerApi(PagerSession session) {
        return new RealPagerApi(coreUrl(), defaultHeaders(), new OkClient(authorizedOkHttpClient(session)),
                sessionErrorListeners(session));
    }

    static CoroutinePagerApi coroutinePagerApi() {
        return new CoroutinePagerApi(pagerApi());
    }

    static CoroutineStashApi coroutineStashApi() {
        try {
            String stashUrl = url(endpoints.stash().toString());
            return new CoroutineStashApi(new RealStashApi(defaultHeaders(), stashUrl,
                    new OkClient(authorizedOkHttpClient(pagerSession))), Dispatchers.getIO());
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    static CoroutineSchedulingApi coroutineSchedulingApi() {
        try {
            String schedulingUrl = url(endpoints.scheduling().toString());
            return new CoroutineSchedulingApi(new RealSchedulingApi(schedulingUrl, defaultHeaders(),
                    new OkClient(authorizedOkHttpClient(pagerSession)), sessionErrorListeners(pagerSession)), Dispatchers.getIO());
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Socket of the current session on the webhooks endpoint; it authenticates with the session's
     * token once connected.
     */
    static SocketClient buildSocketClient() {
        try {
            // Uses the plain client, not the authorized one, and passes the authToken rather than
            // the armorToken the HTTP clients send.
            return new RealSocketClient.Builder(endpoints.webhooks().toString())
                    .okHttpClient(okHttpClientBuilder().build())
                    .token(pagerSession.authToken())
                    .build();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    // Images

    /**
     * Loads images with the session's token, so images on the Pager hosts can be read. Built once
     * per session (each Picasso instance keeps its own threads and cache).
     */
    static ImageDownloader imageDownloader(Context context) {
        // A new session, or a cleared one, rebuilds both downloaders on the next call, since the
        // old ones carry the old token.
        if (imageDownloader == null || downloadersSession != pagerSession) buildDownloaders(context);
        return imageDownloader;
    }

    /**
     * Like {@link #imageDownloader(Context)}, with the neutral avatar shown until a picture loads
     * or when there is none.
     */
    static ImageDownloader avatarDownloader(Context context) {
        if (avatarDownloader == null || downloadersSession != pagerSession) buildDownloaders(context);
        return avatarDownloader;
    }

    private static void buildDownloaders(Context context) {
        // The application context, because the downloaders live in static fields and must not keep
        // an activity.
        Context applicationContext = context.getApplicationContext();
        // Recorded first so both getters see the pair as built for this session.
        downloadersSession = pagerSession;
        imageDownloader = new PicassoImageDownloader.Builder(applicationContext)
                .downloader(new OkHttp3Downloader(authorizedOkHttpClient(pagerSession)))
                .build();
        avatarDownloader = new PicassoImageDownloader.Builder(applicationContext)
                .defaultDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.pager_ic_avatar_neutral))
                .downloader(new OkHttp3Downloader(authorizedOkHttpClient(pagerSession)))
                .build();
    }
}
