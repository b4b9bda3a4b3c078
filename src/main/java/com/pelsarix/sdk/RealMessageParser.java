/*
 * Parses a socket JSON object into a SocketMessage using the pager API's shared parser.
 */
package com.pelsarix.sdk;

import org.json.JSONObject;

final class RealMessageParser implements MessageParser {

    @Override
    public SocketMessage parse(JSONObject json) {
        return RealPagerApi.PAGER_API_PARSER.fromJson(json.toString(), SocketMessage.class);
    }
}
