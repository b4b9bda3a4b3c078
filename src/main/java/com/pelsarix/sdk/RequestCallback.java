package com.pelsarix.sdk;

import android.content.Intent;

/**
 * Reports asynchronously whether an Intent could be prepared, through exactly one of two outcomes.
 */
public interface RequestCallback {

    /**
     * Called when the intent is ready to be used.
     *
     * @param intent the prepared intent
     */
    void onReady(Intent intent);

    /**
     * Called when the intent could not be created.
     *
     * @param e exception containing the cause of the error
     */
    void onFailed(PagerException e);
}
