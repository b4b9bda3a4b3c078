package com.pelsarix.sdk;

/**
 * Callback to report the status of a call to the user.
 */
public interface SetupCallback {

  /**
   * Method is executed when the call has been successfully finished.
   */
  void onSuccess();

  /**
   * Method is executed when the call has failed.
   *
   * @param exception {@link PagerException} with more details about the error
   */
  void onFailed(PagerException exception);
}
