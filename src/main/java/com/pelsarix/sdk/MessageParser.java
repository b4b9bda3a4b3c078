/*
 * Turns an org.json JSONObject into a SocketMessage.
 */
package com.pelsarix.sdk;

import org.json.JSONObject;

interface MessageParser {

    SocketMessage parse(JSONObject args);
}
