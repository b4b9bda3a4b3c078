package com.pelsarix.sdk;

/**
 * Cause of UPGRADE_REQUIRED: this SDK version is below the backend's minimum.
 */
final class UpgradeRequiredException extends Exception {
    UpgradeRequiredException() {
        // Fixed text that carries neither this version nor the minimum.
        super("This version of the Pager SDK is no longer supported, please upgrade it");
    }
}
