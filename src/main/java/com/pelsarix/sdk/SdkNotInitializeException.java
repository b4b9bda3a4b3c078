/*
 * Checked exception with a fixed message saying the SDK is not ready.
 */
package com.pelsarix.sdk;

final class SdkNotInitializeException extends Exception {

    SdkNotInitializeException() {
        super("The SDK has not been initialized yet or needs to be initialized again.");
    }
}
