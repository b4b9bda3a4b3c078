/*
 * Gson-mapped value holding one recipient type, read from the "recipientType" key, together with a
 * PATIENT constant to compare against and a shared EMPTY instance.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Receipt {

    // API

    static final String PATIENT = "patient";
    static final Receipt EMPTY = new Receipt("");

    // Class members

    @SerializedName("recipientType") private final String recipientType;

    // Constructor

    Receipt(String recipientType) {
        this.recipientType = recipientType;
    }

    // API

    String recipientType() {
        return recipientType;
    }
}
