package com.pelsarix.sdk;

/**
 * Interface to listen for the pager authentication results.
 */
public interface AuthenticationCallback {

    /**
     * This method is called when the Pager SDK authentication has completed successfully.
     * @param session instance of PagerSession.
     */
    void onSuccess(PagerSession session);

    /**
     * This method is called when the Pager SDK authentication has failed,
     * @param exception instance of PagerException that can be checked for the underlying error.
     */
    void onFailed(PagerException exception);
}
