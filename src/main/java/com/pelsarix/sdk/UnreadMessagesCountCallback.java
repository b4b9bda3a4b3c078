package com.pelsarix.sdk;

/**
 * Result of an unread messages count request; exactly one method is called per request.
 */
public interface UnreadMessagesCountCallback {
    void onSuccess(int count);

    /**
     * Called instead of onSuccess when the request fails.
     */
    void onError(PagerException exception);
}
