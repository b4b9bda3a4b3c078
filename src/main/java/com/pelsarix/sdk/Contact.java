/*
 * Immutable code/value pair, read from the JSON keys "code" and "value".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Contact {

  @SerializedName("code")
  private final String code;
  @SerializedName("value")
  private final String value;

  Contact(final String code, final String value) {
    this.code = code;
    this.value = value;
  }

  String code() {
    return code;
  }

  String value() {
    return value;
  }
}
