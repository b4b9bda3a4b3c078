/*
 * Emits a typing-indicator event over the socket carrying the flag, the encounter identifier and
 * the user id. Nothing is sent while the socket is disconnected.
 */
package com.pelsarix.sdk

import org.json.JSONException
import org.json.JSONObject

internal class SendIsTypingTask(
  private val socket: SocketClient,
  private val pagerUser: PagerUser,
  private val encounter: Encounter
) {

  private fun buildIsTyping(isTyping: Boolean): JSONObject {
    val jsonObject = JSONObject()
    try {
      jsonObject.put("isTyping", isTyping)
      jsonObject.put("triageId", encounter.identifier())
      jsonObject.put("id", pagerUser.id())
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    return jsonObject
  }

  suspend fun sendIsTyping(isTyping: Boolean) {
    if (socket.isConnected) {
      try {
        socket.emit(EVENT_IS_TYPING, buildIsTyping(isTyping))
      } catch (e: Exception) {
        // typing indicator is best-effort; failures are ignored
      }
    }
  }

  private val EVENT_IS_TYPING = "isTyping"
}
