package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Describes one certificate pinning entry: a domain, its public key pins, and an optional wildcard
 * form of that domain.
 */
interface Pinning {

    /**
     * Domain for which the certificate pinning is being performed. Must be matched against the
     * request URL
     *
     * @return the domain from the request URL you are verifying against a public key
     */
    @NonNull String domain();

    /**
     * Public keys for the domain used to verify the request
     *
     * @return the public keys for the domain used to verify the request
     */
    @NonNull List<String> pins();

    /**
     * Wildcard for the domain. Used if there is a wildcard in place of the specific subdomain needed.
     *
     * @return the wildcard covering the domain, if any
     */
    @Nullable
    String wildcard();
}
