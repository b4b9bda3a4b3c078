/*
 * Immutable, Gson-mapped profile of a user. Each field has an accessor that returns the stored
 * value unchanged. Dates such as createdAt, updatedAt and dateOfBirth stay as raw strings and are
 * not parsed here. The organization is a nested OrganizationResponse.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class MeResponse {

    @SerializedName("androidDeviceToken")
    private final String androidDeviceToken;

    @SerializedName("consentOfCare")
    private final boolean consentOfCare;

    @SerializedName("createdAt")
    private final String createdAt;

    @SerializedName("dateOfBirth")
    private final String dateOfBirth;

    @SerializedName("email")
    private final String email;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("gender")
    private final String gender;

    /**
     * The JSON key is "_id", not "id".
     */
    @SerializedName("_id")
    private final String id;

    /**
     * Read from the JSON key "guest"; only the Java name carries the "is" prefix.
     */
    @SerializedName("guest")
    private final boolean isGuest;

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("mobile")
    private final String mobile;

    /**
     * Held as a String, not a boolean, so callers must interpret its text themselves.
     */
    @SerializedName("mobileOk")
    private final String mobileOk;

    @SerializedName("organization")
    private final OrganizationResponse organization;

    @SerializedName("status")
    private final int status;

    @SerializedName("updatedAt")
    private final String updatedAt;

    /**
     * Arguments are positional, and their order (id, updatedAt, createdAt, mobile, ...) differs
     * from the field order. Because so many of them are Strings, a swapped pair still compiles and
     * silently stores values in the wrong fields.
     */
    MeResponse(String id, String updatedAt, String createdAt, String mobile, String firstName, String gender,
               String dateOfBirth, String email, String lastName, String androidDeviceToken, int status, boolean consentOfCare,
               String mobileOk, OrganizationResponse organization, boolean isGuest) {
        this.id = id;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.mobile = mobile;
        this.firstName = firstName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.email = email;
        this.lastName = lastName;
        this.androidDeviceToken = androidDeviceToken;
        this.consentOfCare = consentOfCare;
        this.status = status;
        this.mobileOk = mobileOk;
        this.organization = organization;
        this.isGuest = isGuest;
    }

    String androidDeviceToken() {
        return androidDeviceToken;
    }

    boolean consentOfCare() {
        return consentOfCare;
    }

    String createdAt() {
        return createdAt;
    }

    String dateOfBirth() {
        return dateOfBirth;
    }

    String email() {
        return email;
    }

    String firstName() {
        return firstName;
    }

    String gender() {
        return gender;
    }

    String id() {
        return id;
    }

    boolean isGuest() {
        return isGuest;
    }

    String lastName() {
        return lastName;
    }

    String mobile() {
        return mobile;
    }

    String mobileOk() {
        return mobileOk;
    }

    OrganizationResponse organization() {
        return organization;
    }

    int status() {
        return status;
    }

    String updatedAt() {
        return updatedAt;
    }
}
