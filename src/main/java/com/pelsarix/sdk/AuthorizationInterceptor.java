/*
 * OkHttp interceptor that adds a bearer Authorization header, built from the ArmorToken, only to
 * requests whose host is one of the configured endpoint hosts. Requests to any other host pass
 * through unchanged.
 */
package com.pelsarix.sdk;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.Interceptor;

class AuthorizationInterceptor implements Interceptor {
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String BEARER_VALUE = "Bearer";

    private final ArmorToken armorToken;
    private final Endpoints endpoints;

    AuthorizationInterceptor(ArmorToken armorToken, Endpoints endpoints) {
        this.armorToken = armorToken;
        this.endpoints = endpoints;
    }

    /**
     * Hosts must match exactly, so a subdomain of a listed host gets no header. A
     * MalformedURLException from the host list also means no header.
     */
    private boolean requiresAuthorization(okhttp3.Request request) {
        try {
            for (String host : endpoints.getHostsList()) {
                if (request.url().host().equals(host)) {
                    return true;
                }
            }
            return false;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();

        if (requiresAuthorization(request)) {
            // addHeader appends rather than replaces. The value is Bearer, a space, then the token
            // text from ArmorToken.toString().
            okhttp3.Request modifiedRequest = request.newBuilder()
                    .addHeader(AUTHORIZATION_HEADER, BEARER_VALUE + " " + armorToken)
                    .build();

            return chain.proceed(modifiedRequest);
        }

        return chain.proceed(request);
    }
}
