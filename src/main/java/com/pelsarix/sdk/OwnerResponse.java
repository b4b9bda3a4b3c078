/*
 * Owner details read from JSON by Gson into fields with fixed key names, exposed through package
 * getters.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class OwnerResponse {

    @SuppressWarnings("unused")
    @SerializedName(value = "firstName")
    private final String firstName;
    @SuppressWarnings("unused")
    @SerializedName(value = "lastName")
    private final String lastName;
    @SuppressWarnings("unused")
    @SerializedName(value = "dateOfBirth")
    private final Long dateOfBirth;

    /**
     * The date of birth comes first here, unlike the field order.
     */
    OwnerResponse(Long dateOfBirth, String firstName, String lastName) {
        this.dateOfBirth = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    Long dateOfBirth() {
        return dateOfBirth;
    }

    String firstName() {
        return firstName;
    }

    String lastName() {
        return lastName;
    }

}
