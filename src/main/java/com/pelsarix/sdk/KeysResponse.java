/*
 * Gson model that reads the google_api_key JSON field and exposes it as googleMapKey.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

final class KeysResponse {

  @NonNull
  @SerializedName("google_api_key")
  private final String googleApiKey;

  KeysResponse(@NonNull String googleApiKey) {
    this.googleApiKey = googleApiKey;
  }

  @NonNull
  String googleMapKey() {
    return googleApiKey;
  }
}
