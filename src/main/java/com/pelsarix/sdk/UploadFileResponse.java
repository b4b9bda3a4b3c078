package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an upload: where the stored file can be read.
 */
final class UploadFileResponse {

  /**
   * Gson sets this final field by reflection from the JSON key "location".
   */
  @SerializedName("location")
  private final String location;

  UploadFileResponse(String location) {
    this.location = location;
  }

  String imageLocation() {
    return location;
  }
}
