/*
 * Single-method callback for back presses that reports a boolean result to its caller.
 */
package com.pelsarix.sdk;

interface BackPressListener {
    boolean onBackPress();
}
