/*
 * Wraps a MixpanelAPI instance for the SDK. The constructor obtains the instance and resets it.
 * identify and reset manage the tracked identity. track, time and increment forward events and
 * people counters, and addPeopleParams copies a string map into people properties. The string
 * constants are property names that callers such as the tracker put into event payloads.
 */
package com.pelsarix.sdk;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Map;

import org.json.JSONObject;

final class Mixpanel {

    static final String IS_GUEST_PROPERTY = "isGuess";
    static final String ORG_NAME_PROPERTY = "org name";
    static final String LAST_TRIAGE_PROPERTY = "last triage";
    static final String AUTH_MODE_PROPERTY = "auth mode";
    static final String AUTH_COUNT_PROPERTY = "auth count";
    static final String PUSH_TOKEN_PROPERTY = "push token";
    static final String SDK_USER_PROPERTY = "sdk-user";
    static final String APP_VERSION_PROPERTY = "app-version";
    static final String APP_IDENTIFIER_PROPERTY = "app-identifier";
    static final String SDK_LANGUAGE_PROPERTY = "sdk-language";
    static final String SDK_API_KEY_PROPERTY = "sdk-api-key";
    static final String SDK_PLATFORM_VERSION_PROPERTY = "sdk-platform-version";
    static final String OS_VERSION_PROPERTY = "os-version";
    static final String SDK_VERSION_PROPERTY = "sdk-version";
    static final String SDK_PLATFORM_PROPERTY = "sdk-platform";
    static final String SDK_PLATFORM_VALUE = "android";
    static final String MESSAGE_SENT_PROPERTY = "message sent";
    static final String CREATE_ENCOUNTER_PROPERTY = "encounters created";

    private final MixpanelAPI mixpanelAPI;

    Mixpanel(Context context) {
        this.mixpanelAPI = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false);
        // Reset runs right after getInstance, so every new wrapper starts with the library's
        // stored identity and properties cleared; identify must be called afterwards to attach a
        // user.
        this.mixpanelAPI.reset();
    }

    void identify(String distinctId) {
        mixpanelAPI.identify(distinctId);
    }

    void reset() {
        mixpanelAPI.reset();
    }

    void addPeopleParams(Map<String, String> params) {
        // All entries go out in one set call; any exception while building the JSON or sending it
        // drops the whole update without reaching the caller.
        try {
            final JSONObject jsonParams = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonParams.put(entry.getKey(), entry.getValue());
            }
            mixpanelAPI.getPeople().set(jsonParams);
        } catch (Exception ignored) {
        }
    }

    void track(String eventName, JSONObject properties) {
        mixpanelAPI.track(eventName, properties);
    }

    void time(String event) {
        mixpanelAPI.timeEvent(event);
    }

    void increment(String property) {
        // Each call adds exactly 1 to the named people property.
        mixpanelAPI.getPeople().increment(property, 1);
    }

    String sdkPlatformVersion() {
        // Joins the platform value and the fixed version with a hyphen, giving "android-3.23.0".
        return String.format("%1$s-%2$s", SDK_PLATFORM_VALUE, "3.23.0");
    }
}
