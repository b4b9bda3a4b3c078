package com.pelsarix.sdk;

/**
 * A callback specification to handle the result of a logout.
 *
 * Check the methods to find out in which cases they are executed.
 */
public interface LogoutCallback {

    /**
     * Successfully logged out
     */
    void onSuccess();

    /**
     * Logout failed.
     *
     * @param exception for describing what the error was.
     */
    void onFailed(PagerException exception);
}
