/*
 * Signs a user in against the API in three ways and returns the parsed authentication response
 * paired with a session token. An auth code is posted to auth/ plus the tenant, and a guest code
 * is posted as {"authcode": code} to auth/guest. Both of these take the token from the
 * armor-session-token response header. A bearer token is checked by fetching the me endpoint,
 * whose result is wrapped as an AuthenticationResponse and paired with the same token.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import java.util.Collections;
import java.util.Map;

final class RealAuthenticationApi implements AuthenticationApi {

    private static final String ARMOR_SESSION_TOKEN_HEADER = "armor-session-token";
    static final String AUTH = "auth/";
    static final String GUEST = AUTH + "guest";
    static final String ME = "me";

    private final ApiClient client;
    private final String tenant;

    RealAuthenticationApi(
            HttpClient httpClient,
            String domain,
            Map<String, String> defaultHeaders,
            String tenant
    ) {
        this.tenant = tenant;
        client = new ApiClient.Builder(domain)
                .addDefaultHeaders(defaultHeaders)
                .httpClient(httpClient)
                .build();
    }

    /**
     * Parses the response text into an AuthenticationResponse, reads the session token from its
     * header, and returns both as a pair.
     */
    private Pair<AuthenticationResponse, String> buildAuthenticationData(Response successResponse) {
        String authBody = successResponse.toString();
        AuthenticationResponse response = client.fromJson(authBody, AuthenticationResponse.class);
        String armorSessionToken = successResponse.header(ARMOR_SESSION_TOKEN_HEADER);
        return new Pair<>(response, armorSessionToken);
    }

    @Override
    public Pair<AuthenticationResponse, String> authenticateWithAuthCode(
            String authCode,
            Map<String, Object> params
    ) {
        // For example, tenant acme gives the path auth/acme.
        String url = AUTH + tenant;
        Request request = client.post(url, AuthenticationRequest.create(authCode, params));
        Response response = client.callForResponse(request);
        return buildAuthenticationData(response);
    }

    @Override
    public Pair<AuthenticationResponse, String> authenticateWithAuthToken(String authToken) {
        Request request = client.get(ME);
        request.addHeader("Authorization", "Bearer " + authToken);
        MeResponse me = client.call(request, MeResponse.class);
        AuthenticationResponse authentication = new AuthenticationResponse(me);
        // This path issues no new session token, so the caller's token is returned as the second
        // element.
        return new Pair<>(authentication, authToken);
    }

    @Override
    public Pair<AuthenticationResponse, String> authenticateWithGuestCode(String guestCode) {
        Map<String, String> body = Collections.singletonMap("authcode", guestCode);
        Request request = client.post(GUEST, body);
        Response response = client.callForResponse(request);
        return buildAuthenticationData(response);
    }
}
