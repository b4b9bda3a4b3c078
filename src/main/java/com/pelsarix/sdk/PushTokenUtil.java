package com.pelsarix.sdk;

import java.util.HashMap;

/**
 * Note: This is a common place to hold push token helpers that are common across services
 */
final class PushTokenUtil {

    private PushTokenUtil() {
        // Not to be constructed
        throw new AssertionError();
    }
    
    /**
     * Logged instead of a null token.
     */
    private final static String NO_TOKEN_PLACEHOLDER = "NO PUSH TOKEN";
    private final static String PREFIX_TOKEN = ".....";

    /**
     * Keeps only the last five characters after a dot prefix. Example: "abcdefgh" gives
     * ".....defgh". Shorter tokens give only the prefix.
     */
    private static String getTruncatedPushToken(String pushToken) {
        if(pushToken == null) {
            return NO_TOKEN_PLACEHOLDER;
        }

        if (pushToken.length() >= 5) {
            return PREFIX_TOKEN + pushToken.substring(pushToken.length() - 5);
        }
        return PREFIX_TOKEN;
    }

    /**
     * Tracking params hold only the truncated token, never the full one.
     */
    static HashMap<String, Object> pushTokenTrackParams(String token) {
        HashMap<String, Object> pushTokenParams = new HashMap<>(1);
        String truncatedToken = getTruncatedPushToken(token);
        pushTokenParams.put("pushToken", truncatedToken);
        return pushTokenParams;
    }
}
