/*
 * Gson model for a latitude/longitude pair under the lat and lng JSON keys, kept as strings like
 * the values Intents.openMap takes.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

final class Loc {
  @NonNull
  @SerializedName("lat")
  private final String lat;

  @NonNull
  @SerializedName("lng")
  private final String lng;

  Loc(@NonNull String lat, @NonNull String lng) {
    this.lat = lat;
    this.lng = lng;
  }

  @NonNull public String lat() {
    return lat;
  }

  @NonNull public String lng() {
    return lng;
  }
}
