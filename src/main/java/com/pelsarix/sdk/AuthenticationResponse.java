/*
 * Gson response model that reads the patient JSON object into a MeResponse, exposed through
 * meResponse().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AuthenticationResponse {
    @SerializedName("patient")
    private final MeResponse meResponse;

    AuthenticationResponse(MeResponse meResponse) {
        this.meResponse = meResponse;
    }

    MeResponse meResponse() {
        return this.meResponse;
    }
}
