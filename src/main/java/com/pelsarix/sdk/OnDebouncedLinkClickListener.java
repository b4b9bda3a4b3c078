/*
 * Link click listener that forwards at most one link click per 500 ms, with the same timing as
 * OnDebouncedClickListener.
 */
package com.pelsarix.sdk;

import android.widget.TextView;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;

abstract class OnDebouncedLinkClickListener implements BetterLinkMovementMethod.OnLinkClickListener {

    private static final long DEBOUNCE_TIME = 500L;

    private long previousClick = 0;

    @Override
    public boolean onClick(TextView textView, String url) {
        if (System.currentTimeMillis() - previousClick >= DEBOUNCE_TIME) {
            previousClick = System.currentTimeMillis();
            onDebounceLinkClick(textView, url);
        }

        // Returning true marks every click as handled, suppressed ones included, so
        // BetterLinkMovementMethod does not open the link itself.
        return true;
    }

    abstract void onDebounceLinkClick(TextView textView, String url);
}
