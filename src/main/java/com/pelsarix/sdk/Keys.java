/*
 * Immutable holder for a Google API key, built only through the static create factory.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class Keys {
  @NonNull
  private final String googleKey;

  private Keys(@NonNull String googleKey) {
    this.googleKey = googleKey;
  }

  @NonNull
  static Keys create(@NonNull String googleKey) {
    return new Keys(googleKey);
  }

  @NonNull
  String googleKey() {
    return googleKey;
  }
}
