/*
 * Static entry point of the SDK that holds process-wide state (the initialized flag, a coroutine
 * scope, the application context and the UI theme) and drives setup, initialization and
 * authentication. Both setupWith overloads run configureSDK, which resets the session, stores the
 * configuration and repositories, and builds the theme engine. The callback overload then runs
 * initializeSDK, which loads endpoints and tenant remotely and only then sets initialized.
 * authenticate initializes lazily when only configureSDK has run, then runs the config's auth task
 * on the shared scope. setupWith must come first: authenticate and updateLanguage throw the shared
 * IllegalStateException when no configuration is stored.
 */
package com.pelsarix.sdk;

import android.content.Context;

import com.pelsarix.sdk.themeengine.ThemeEngine;
import com.pelsarix.sdk.themeengine.preferences.NavBar;
import com.pelsarix.sdk.themeengine.preferences.StatusBar;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class Pager {

    static final String ANDROID_DEVICE = "android";
    public static final String SDK_VERSION = "3.23.0";
    public static final String BROADCAST_FINISH_ACTIVITIES = "com.pelsarix.sdk.broadcast.FINISH_ACTIVITIES";
    public static final String BROADCAST_CHAT_VISIBILITY = "com.pelsarix.sdk.broadcast.CHAT_VISIBILITY";
    public static final String BROADCAST_CHAT_VISIBILITY_EXTRA = "com.pelsarix.sdk.broadcast.CHAT_VISIBILITY_EXTRA";
    public static final String CURRENT_ENCOUNTER = "com.pelsarix.sdk.CURRENT_ENCOUNTER";
    /**
     * A single instance, created once when the class loads, thrown by authenticate and
     * updateLanguage when no configuration has been stored.
     */
    private static final IllegalStateException ILLEGAL_STATE_EXCEPTION = new IllegalStateException("You must call Pager.setupWith() before any other Pager methods");

    /**
     * Set true only after the version and endpoint load in initializeSDK succeeds; every
     * configureSDK call sets it back to false, so a new configuration needs a fresh load.
     */
    private static boolean initialized = false;
    /**
     * Created lazily by getCoroutineScope and cancelled by configureSDK; a cancelled scope is
     * replaced the next time it is requested.
     */
    private static CoroutineScope coroutineScope;
    private static Context context;
    private static PagerUITheme pagerUITheme;

    /**
     * Receives SDK errors and authentication failures; listeners come from PagerConfig and are
     * handed to SDKProvider during configureSDK.
     */
    public interface ErrorListener {
        void onError(Throwable throwable);

        void onAuthenticationFailed();

        /**
         * Reports both callbacks as tracker events, attaching the throwable to the error event.
         */
        ErrorListener INTERNAL = new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                Tracker.event(TrackEvent.PAGER_SDK_EVENT_ERROR)
                        .withThrowable(throwable)
                        .track();
            }

            @Override
            public void onAuthenticationFailed() {
                Tracker.event(TrackEvent.SDK_CONSUMED_SESSION_INVALIDATED)
                        .track();
            }
        };
    }

    public interface UpdatePushNotificationTokenCallback {

        void onSuccess();

        void onFailed(PagerException exception);
    }

    /**
     * Configures without loading endpoints, leaving initialized false; the first authenticate call
     * then runs that load in "sync" mode.
     */
    public static void setupWith(PagerConfig config) {

        configureSDK(config);
    }

    /**
     * The callback is checked before configureSDK, so a null callback fails without resetting the
     * existing state; initialization then runs in "async" mode and reports through the callback.
     */
    public static void setupWith(PagerConfig config, final SetupCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "setup callback");

        configureSDK(config);
        initializeSDK(SDKProvider.configuration(), "async", callback);
    }

    /**
     * Throws even when reached through reflection, so the class stays a holder of static members
     * only.
     */
    private Pager() {
        throw new AssertionError();
    }

    /**
     * Three cases: no configuration and not initialized throws; a configuration present but not
     * initialized runs initializeSDK first and authenticates only on its success, passing a setup
     * failure to callback.onFailed; already initialized authenticates directly. Example: after
     * setupWith(config) with no callback, a configuration exists and initialized is false, so the
     * second branch runs.
     */
    public static void authenticate(final AuthenticationConfig authConfig, final AuthenticationCallback callback) {
        ArgumentsUtil.checkNotNull(authConfig, "authentication config");
        ArgumentsUtil.checkNotNull(callback, "auth callback");
        Configuration configuration = SDKProvider.configuration();
        if (!initialized && configuration == null) {
            throw ILLEGAL_STATE_EXCEPTION;
        } else if (!initialized) {
            initializeSDK(configuration, "sync", new SetupCallback() {
                @Override
                public void onSuccess() {
                    authenticateUser(authConfig, callback);
                }

                @Override
                public void onFailed(PagerException exception) {
                    callback.onFailed(exception);
                }
            });
        } else {
            authenticateUser(authConfig, callback);
        }
    }

    /**
     * Runs the config's auth task on the shared scope, which is recreated if configureSDK
     * cancelled it, and maps the ResultCallback results onto onSuccess and onFailed of the
     * AuthenticationCallback.
     */
    private static void authenticateUser(AuthenticationConfig authConfig, AuthenticationCallback callback) {
        authConfig.getAuthTask(Pager.getCoroutineScope())
                .authenticate(new ResultCallback<PagerSession>() {
                    @Override
                    public void onSuccess(PagerSession result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(PagerException exception) {
                        callback.onFailed(exception);
                    }
                });
    }

    /**
     * A null cause cancels with a default cancellation exception; afterwards isActive reports
     * false, which makes getCoroutineScope create a new MainScope.
     */
    private static void cancelCoroutineScope() {
        if (coroutineScope != null) {
            CoroutineScopeKt.cancel(coroutineScope, null);
        }
    }

    /**
     * Reads the static context, so it depends on configureSDK having set it first; when the
     * manifest defines no custom base URL, nothing is changed.
     */
    private static void checkManifestBaseUrl() {
        String customBaseUrl = ManifestUtils.getCustomManifestBaseUrl(context);
        if (customBaseUrl != null) {
            SDKProvider.customBaseUrl(customBaseUrl);
        }
    }

    /**
     * Order matters: the old scope is cancelled and initialized cleared first, context is set
     * before the repositories and the manifest lookup read it, and the session is cleared before
     * the new configuration is stored.
     */
    private static void configureSDK(PagerConfig pagerConfig) {
        ArgumentsUtil.checkNotNull(pagerConfig, "pager config");

        cancelCoroutineScope();

        initialized = false;
        // Keeps the application context so that the static field does not hold on to an activity.
        context = pagerConfig.context().getApplicationContext();

        final Configuration configuration = ConfigurationFactory.obtainConfiguration(pagerConfig);
        SDKProvider.clearPagerSession();
        SDKProvider.setConfiguration(configuration);
        checkManifestBaseUrl();
        SDKProvider.errorListeners(pagerConfig.errorListeners());
        SDKProvider.addressRepository(new AddressRepository(context));
        SDKProvider.locationRepository(new LocationRepository(context));

        PagerUITheme theme = pagerConfig.pagerUITheme();
        pagerUITheme = theme;
        // Builds the theme engine during setup, before any remote initialization has happened.
        configureThemeEngine(context, theme);
    }

    /**
     * Also called from PagerActivity when no engine instance exists. Each Kotlin builder block,
     * written as a Java lambda, has to return Unit.INSTANCE. With a null theme every block leaves
     * the engine's defaults and the engine is disabled. With a theme, the toolbar, font and button
     * sub-configs are read without null checks, so they need to be present.
     */
    static void configureThemeEngine(Context context, PagerUITheme theme) {
        ThemeEngine.Companion.create(context, helper -> {
            helper.setColors(colors -> {
                if (theme != null) {
                    colors.setPrimaryColor(theme.primaryColor());
                    colors.setOnPrimaryColor(theme.onPrimaryColor());

                    colors.setBackgroundColor(theme.backgroundColor());
                    colors.setOnBackgroundColor(theme.onBackgroundColor());

                    PagerUIConfigToolbar toolbar = theme.pagerUIConfigToolbar();

                    colors.setToolbarBackgroundColor(toolbar.backgroundColor());
                    colors.setToolbarTitleColor(toolbar.titleTextColor());
                    colors.setToolbarIconsColor(toolbar.iconsColor());
                }
                return Unit.INSTANCE;
            });
            helper.setSystemUiColors(colors -> {
                if (theme != null) {
                    PagerUIConfigStatusBar statusBar = theme.pagerUIConfigStatusbar();
                    // Status and navigation bar colors are optional: a null color leaves that bar
                    // at the engine default; otherwise the color is unboxed and paired with its
                    // foreground style's value.
                    if (statusBar.color() != null) {
                        colors.setStatusBar(new StatusBar(statusBar.color().intValue(), statusBar.foregroundStyle().value()));
                    }

                    PagerUIConfigNavBar navBar = theme.pagerUIConfigNavBar();
                    if (navBar.color() != null) {
                        colors.setNavigationBar(new NavBar(navBar.color().intValue(), navBar.foregroundStyle().value()));
                    }
                }
                return Unit.INSTANCE;
            });
            helper.setFonts(fonts -> {
                if (theme != null) {
                    PagerUIConfigFont.Font light = theme.pagerUIConfigFont().lightFont();
                    PagerUIConfigFont.Font regular = theme.pagerUIConfigFont().regularFont();
                    PagerUIConfigFont.Font medium = theme.pagerUIConfigFont().mediumFont();

                    fonts.setLightFont(light.name());
                    fonts.setRegularFont(regular.name());
                    fonts.setMediumFont(medium.name());
                }
                return Unit.INSTANCE;
            });
            helper.setButtons(buttons -> {
                if (theme != null) {
                    PagerUIConfigButton button = theme.configButton();

                    buttons.setCornerRadius(button.cornerRadius());
                    buttons.setHeight((float) button.height());
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Enabled only when a theme was supplied; PagerActivity reads this flag to decide whether
        // to apply the SDK theme.
        ThemeEngine.get().setEnabled(theme != null);
        ThemeEngine.addCustomDelegates(new PagerViewInflaterDelegate());
        ThemeEngine.addDecorators(new PagerTextViewTintDecorator());
        ThemeEngine.addDecorators(new PagerTextInputEditTextTintDecorator());
        ThemeEngine.addDecorators(new PagerImageViewTintDecorator());
    }

    /**
     * Rebuilds the tracker starting from Tracker.reset(), then registers the most-recent engine
     * before a Mixpanel engine built with the given configuration. The flag is true during
     * initialization and false on a language update, so the recent-track history survives a
     * language change.
     */
    private static void configureTracks(Configuration configuration, boolean shouldClearMostRecentTracks) {
        Tracker.reset();
        if (shouldClearMostRecentTracks) {
            SDKProvider.mostRecentTracks().clear();
        }
        Tracker.addEngine(new MostRecentTrackEngine());
        Mixpanel mixpanel = SDKProvider.mixpanel();
        Tracker.addEngine(new MixpanelTracker(mixpanel, configuration, SDK_VERSION));
    }

    /**
     * Returns the existing scope while it is active; a null or cancelled scope is replaced by a
     * new MainScope.
     */
    private static CoroutineScope getCoroutineScope() {
        if (coroutineScope == null || !CoroutineScopeKt.isActive(coroutineScope)) {
            coroutineScope = CoroutineScopeKt.MainScope();
        }
        return coroutineScope;
    }

    public static PagerSession getCurrentSession() {
        return SDKProvider.pagerSession();
    }

    /**
     * Depends on the context set by configureSDK, because Mixpanel is built from it. The setup
     * mode ("async" from setupWith, "sync" from authenticate) is used only to tag the init-error
     * event. On success, endpoints and tenant are stored and injections registered before
     * initialized is set and the callback runs, so the callback sees a ready SDK. On failure,
     * initialized stays false.
     */
    private static void initializeSDK(Configuration config, final String setupMode, final SetupCallback callback) {
        SDKProvider.mixpanel(new Mixpanel(context));
        configureTracks(config, true);

        LoadVersionAndConfigTask versionTask = new LoadVersionAndConfigTask(SDKProvider.coroutineSdkApi(), getCoroutineScope());
        versionTask.exec(config, new ResultCallback<EndpointConfiguration>() {
            @Override
            public void onSuccess(EndpointConfiguration result) {
                SDKProvider.endpoints(result.getEndpoints());
                SDKProvider.tenant(result.getTenant());
                registerInjections();
                initialized = true;
                callback.onSuccess();
            }

            @Override
            public void onError(PagerException exception) {
                Tracker.event(TrackEvent.SDK_INIT_ERROR)
                        .putParam("setup mode", setupMode)
                        .withThrowable(exception)
                        .track();
                callback.onFailed(exception);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Theme from the last configureSDK call; null when none was added to the config or setupWith
     * never ran.
     */
    public static PagerUITheme pagerUITheme() {
        return pagerUITheme;
    }

    /**
     * Registers a provider for each SDK screen and view class; reached only after a successful
     * endpoint load.
     */
    private static void registerInjections() {
        Injector.register(AppointmentsFragment.class, new AppointmentsFragment.Provider());
        Injector.register(AppointmentDetailFragment.class, new AppointmentDetailFragment.Provider());
        Injector.register(ChatImageDetailActivity.class, new ChatImageDetailActivity.Provider());
        Injector.register(EncounterFragment.class, new EncounterFragment.Provider());
        Injector.register(EncounterHistoryFragment.class, new EncounterHistoryFragment.Provider());
        Injector.register(EncounterHistoryView.class, new EncounterHistoryView.Provider());
        Injector.register(ChatHistoryFragment.class, new ChatHistoryFragment.Provider());
        Injector.register(AppointmentsView.class, new AppointmentsView.Provider());
        Injector.register(SearchProvidersView.class, new SearchProvidersView.Provider());
        Injector.register(TermsOfServiceAcceptFragment.class, new TermsOfServiceAcceptFragment.Provider());
        Injector.register(StaticMapImageView.class, new StaticMapImageView.Provider());
        Injector.register(DocumentFragment.class, new DocumentFragment.Provider());
        Injector.register(TermsOfServiceViewerFragment.class, new TermsOfServiceViewerFragment.Provider());
        Injector.register(PrivacyPolicyViewerFragment.class, new PrivacyPolicyViewerFragment.Provider());
        Injector.register(InputListFragment.class, new InputListFragment.Provider());
        Injector.register(InputListWithSearchFragment.class, new InputListWithSearchFragment.Provider());
        Injector.register(FeedbackSurveyFragment.class, new FeedbackSurveyFragment.Provider());
        Injector.register(SearchProvidersFragment.class, new SearchProvidersFragment.Provider());
        Injector.register(SearchProviderDetailFragment.class, new SearchProviderDetailFragment.ProviderInject());
    }

    /**
     * The event is tracked before the configuration check, so it is recorded even when the call
     * then throws. The language is set on the stored configuration, which is stored again. The
     * tracker is then rebuilt without clearing recent tracks, and any existing session is told
     * that the configuration changed.
     */
    public static void updateLanguage(Language language) {
        ArgumentsUtil.checkNotNull(language, "language");

        Tracker.event(TrackEvent.SDK_UPDATE_LANGUAGE).track();
        Configuration configuration = SDKProvider.configuration();
        if (!initialized && configuration == null) {
            throw ILLEGAL_STATE_EXCEPTION;
        } else {
            configuration.setLanguage(language);

            SDKProvider.setConfiguration(configuration);
            configureTracks(configuration, false);
            if (SDKProvider.pagerSession() != null) {
                SDKProvider.pagerSession().configurationChanged();
            }
        }
    }
}
