/*
 * Carries an SDKError code together with a message, a cause and optional PagerErrorData. The two
 * shorter constructors delegate to the four-argument one and pass null data.
 */
package com.pelsarix.sdk;

public final class PagerException extends Exception {

  private final SDKError error;
  private final PagerErrorData pagerErrorData;

  /**
   * The message is taken from the cause, so a null cause throws NullPointerException here.
   */
  PagerException(SDKError error, Throwable cause) {
    this(error, cause, cause.getMessage(), null);
  }

  PagerException(SDKError error, Throwable cause, String message) {
    this(error, cause, message, null);
  }

  PagerException(SDKError error, Throwable cause, String message, PagerErrorData pagerErrorData) {
    super(message, cause);
    this.error = error;
    this.pagerErrorData = pagerErrorData;
  }

  public SDKError error() {
    return error;
  }

  public PagerErrorData pagerErrorData() {
    return pagerErrorData;
  }
}
