/*
 * Click listener that forwards at most one click per 500 ms to onDebouncedClick.
 */
package com.pelsarix.sdk;

import android.view.View;

abstract class OnDebouncedClickListener implements View.OnClickListener {

    private static final long DEBOUNCE_TIME = 500L;

    private long previousClick = 0;

    @Override
    public void onClick(View v) {
        // Ignored clicks don't move the window: clicks at 1000, 1300 and 1500 ms fire only at 1000
        // and 1500.
        if (System.currentTimeMillis() - previousClick >= DEBOUNCE_TIME) {
            previousClick = System.currentTimeMillis();
            onDebouncedClick();
        }
    }

    abstract void onDebouncedClick();
}
