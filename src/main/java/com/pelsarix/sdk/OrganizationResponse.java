/*
 * Organization data mapped by Gson. The id comes from the JSON key "_id", the other fields from
 * keys with their own names, and settings is a nested object.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("FieldCanBeLocal")
final class OrganizationResponse {

    @SerializedName("_id")
    private final String id;
    private final String name;
    private final String code;
    private final String profile;
    private final String tosURL;
    private final String privacyURL;
    private final SettingsResponse settings;

    /**
     * The parameter order puts privacyURL before tosURL, which differs from the field order, so
     * callers pass the privacy URL fifth and the terms URL sixth.
     */
    OrganizationResponse(String id, String name, String code, String profile, String privacyURL, String tosURL, SettingsResponse settings) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.profile = profile;
        this.privacyURL = privacyURL;
        this.tosURL = tosURL;
        this.settings = settings;
    }

    String id() {
        return this.id;
    }

    String name() {
        return name;
    }

    String code() {
        return code;
    }

    String profile() {
        return profile;
    }

    String privacyURL() {
        return privacyURL;
    }

    String tosURL() {
        return tosURL;
    }

    SettingsResponse settings() {
        return settings;
    }

}
