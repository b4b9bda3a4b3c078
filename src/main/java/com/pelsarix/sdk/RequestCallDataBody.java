/*
 * Immutable DataBody carrying one description, which Gson writes under the "description" key;
 * instances come only from create() because the constructor is private.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class RequestCallDataBody implements DataBody {

    // Class members

    @SerializedName("description") private final String description;

    // Constructor

    private RequestCallDataBody(String description) {
        this.description = description;
    }

    // API

    static RequestCallDataBody create(String description) {
        return new RequestCallDataBody(description);
    }

    String description() {
        return description;
    }
}
