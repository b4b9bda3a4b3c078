package com.pelsarix.sdk;

/** An error kind that a {@link PagerException} carries; {@link PagerError} lists the SDK's own. */
public interface SDKError {
}
