/*
 * Unchecked exception that keeps the DSN string which could not be used, with the underlying
 * failure as its cause.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class InvalidDsnException extends RuntimeException {

  @NonNull private final String dsn;
  private static final long serialVersionUID = 412945154259913013L;

  InvalidDsnException(@NonNull String dsn, @NonNull Throwable throwable) {
    super(throwable);
      this.dsn = dsn;
  }

  @NonNull String dsn() {
    return dsn;
  }
}
