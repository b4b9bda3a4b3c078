package com.pelsarix.sdk;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

/**
 * Contains authentication config for the current user
 */
public final class AuthenticationConfig {
    /**
     * Holds the one auth method chosen by the factory that built this config.
     */
    private final AuthMethodConfig authConfigMethod;

    /**
     * Used to create instance of AuthenticationConfig with authorization code
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthCode(authCode, pushToken);
     * }</pre>
     *
     * @param authCode the auth code.
     * @param pushToken the push notification token to register after authentication, or null.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthCode(String authCode, String pushToken) {
        // Passing null data matches the overload that has no extra data.
        AuthMethodConfig methodConfig = new AuthCodeMethodConfig(authCode, null, pushToken);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with authorization code and additional data
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthCode(authCode, pushToken, data);
     * }</pre>
     *
     * @param authCode the auth code.
     * @param pushToken the push notification token to register after authentication, or null.
     * @param data additional data sent along with the auth code.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthCode(String authCode, String pushToken, Map<String, Object> data) {
        AuthMethodConfig methodConfig = new AuthCodeMethodConfig(authCode, data, pushToken);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with authorization token passed during authentication.
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthToken(authToken, pushToken);
     * }</pre>
     *
     * @param authToken the auth token used during authentication.
     * @param pushToken the push notification token to register after authentication, or null.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthToken(String authToken, String pushToken) {
        AuthMethodConfig methodConfig = new AuthTokenMethodConfig(authToken, pushToken);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with guest code used during guest login.
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithGuestCode(guestCode, pushToken);
     * }</pre>
     *
     * @param guestCode the guest code.
     * @param pushToken the push notification token to register after authentication, or null.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithGuestCode(String guestCode, String pushToken) {
        AuthMethodConfig methodConfig = new AuthGuestCodeMethodConfig(guestCode, pushToken);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Private so configs come only from the factories, which each fix one auth method.
     */
    private AuthenticationConfig(AuthMethodConfig methodConfig) {
        this.authConfigMethod = methodConfig;
    }

    /**
     * Internal method, not accessible by developers
     */
    AuthenticationTask getAuthTask(CoroutineScope coroutineScope) {
        CoroutineAuthenticationApi coroutineAuthenticationApi = new CoroutineAuthenticationApi(SDKProvider.authenticationApi());
        return authConfigMethod.buildAuthTask(coroutineScope, coroutineAuthenticationApi);
    }
}
