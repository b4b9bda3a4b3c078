/*
 * Converts any Throwable into the SDK's PagerException, which is returned rather than thrown.
 */
package com.pelsarix.sdk;

interface ExceptionHandler {

    PagerException handle(Throwable throwable);
}
