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
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthCode(authCode, appId);
     * }</pre>
     *
     * @param authCode the auth code.
     * @param appId the app ID.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthCode(String authCode, String appId) {
        // Passing null data matches the overload that has no extra data.
        AuthMethodConfig methodConfig = new AuthCodeMethodConfig(authCode, null, appId);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with authorization code and additional data
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthCode(authCode, appId, data);
     * }</pre>
     *
     * @param authCode the auth code.
     * @param appId the app ID.
     * @param data additional data sent along with the auth code.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthCode(String authCode, String appId, Map<String, Object> data) {
        AuthMethodConfig methodConfig = new AuthCodeMethodConfig(authCode, data, appId);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with authorization token passed during authentication.
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithAuthToken(authToken, appId);
     * }</pre>
     *
     * @param authToken the auth token used during authentication.
     * @param appId the app ID.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithAuthToken(String authToken, String appId) {
        AuthMethodConfig methodConfig = new AuthTokenMethodConfig(authToken, appId);
        return new AuthenticationConfig(methodConfig);
    }

    /**
     * Used to create instance of AuthenticationConfig with guest code used during guest login.
     * <pre>{@code
     *      AuthenticationConfig config = AuthenticationConfig.createWithGuestCode(guestCode, appId);
     * }</pre>
     *
     * @param guestCode the guest code.
     * @param appId the app ID.
     * @return instance of AuthenticationConfig
     */
    public static AuthenticationConfig createWithGuestCode(String guestCode, String appId) {
        AuthMethodConfig methodConfig = new AuthGuestCodeMethodConfig(guestCode, appId);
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
