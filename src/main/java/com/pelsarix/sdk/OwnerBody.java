/*
 * Owner details sent as JSON through Gson, with fixed key names. Instances are made only through
 * creator.
 */
package com.pelsarix.sdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"CanBeFinal", "unused"})
final class OwnerBody {

    @SerializedName(value = "dateOfBirth")
    private final Long dateOfBirth;
    @SerializedName(value = "firstName")
    private final String firstName;
    @SerializedName(value = "lastName")
    private final String lastName;

    private OwnerBody(Long dateOfBirth, String firstName, String lastName) {
        this.dateOfBirth = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    // Returns null when there is nothing to send. For example, (null, "", null) gives null, while
    // (null, "", " ") gives a body, because a space is not empty to TextUtils.
    static OwnerBody creator(Long dateOfBirth, String firstName, String lastName) {
        return isEmpty(dateOfBirth, firstName, lastName) ? null : new OwnerBody(dateOfBirth, firstName, lastName);
    }

    private static boolean isEmpty(Long dateOfBirth, String firstName, String lastName) {
        // All three must be absent: date null and both names null or of length zero.
        return dateOfBirth == null && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName);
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
