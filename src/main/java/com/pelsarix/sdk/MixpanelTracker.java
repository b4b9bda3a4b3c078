/*
 * Turns SDK track calls into Mixpanel events. log copies the caller's arguments as strings and
 * adds fixed SDK, app and locale properties from Configuration. When a pager session exists it
 * also adds the current user, then sends the result through Mixpanel.track.
 */
package com.pelsarix.sdk;

import java.util.HashMap;

import org.json.JSONObject;

final class MixpanelTracker extends TrackEngine {

    private final Mixpanel mixpanel;
    private final Configuration configuration;
    private final String sdkVersion;

    MixpanelTracker(Mixpanel mixpanel, Configuration configuration, String sdkVersion) {
        this.mixpanel = mixpanel;
        this.configuration = configuration;
        this.sdkVersion = sdkVersion;
    }

    @Override
    protected void log(String event, HashMap<String, Object> args) {
        try {
            final JSONObject params = new JSONObject();
            for (String key : args.keySet()) {
                // Every value is sent as its toString text; a null value throws here, and the
                // catch below then drops the whole event.
                params.put(key, args.get(key).toString());
            }

            // Fixed properties are put after the caller's arguments, so they overwrite any
            // argument with the same key.
            params.put(Mixpanel.SDK_PLATFORM_PROPERTY, Mixpanel.SDK_PLATFORM_VALUE);
            params.put(Mixpanel.SDK_VERSION_PROPERTY, sdkVersion);
            params.put(Mixpanel.SDK_PLATFORM_VERSION_PROPERTY, mixpanel.sdkPlatformVersion());
            params.put(Mixpanel.SDK_API_KEY_PROPERTY, configuration.apiKey());
            params.put(Mixpanel.SDK_LANGUAGE_PROPERTY, configuration.locale().toLanguageTag());
            params.put(Mixpanel.APP_IDENTIFIER_PROPERTY, configuration.appId());
            params.put(Mixpanel.APP_VERSION_PROPERTY, configuration.appVersion());

            if (SDKProvider.pagerSession() != null) {
                String userId = SDKProvider.pagerSession().user().id();
                boolean isGuest = SDKProvider.pagerSession().user().isGuest();

                params.put(Mixpanel.SDK_USER_PROPERTY, userId);
                // isGuest goes in as a JSON boolean, unlike the stringified arguments.
                params.put(Mixpanel.IS_GUEST_PROPERTY, isGuest);
            }

            mixpanel.track(event, params);
        } catch (Exception ignored) {
        }
    }
}
