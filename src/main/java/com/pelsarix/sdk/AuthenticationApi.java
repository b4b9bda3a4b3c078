/*
 * Contract for three login paths: auth code with extra data, auth token, or guest code. Each
 * returns an Android Pair of the response and a string.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import java.util.Map;

interface AuthenticationApi {

    Pair<AuthenticationResponse, String> authenticateWithAuthCode(String authCode, Map<String, Object> data);
    Pair<AuthenticationResponse, String> authenticateWithAuthToken(String authToken);
    Pair<AuthenticationResponse, String> authenticateWithGuestCode(String guestCode);

}
