/*
 * Sends a text chat message through the messages repository and tracks success or failure. A
 * successful send also increments a mixpanel counter.
 */
package com.pelsarix.sdk

internal class SendMessageTask(
  private val messagesRepository: RealMessagesRepository
) {

  suspend fun sendMessage(triageId: String, message: TextSentChatMessage): TextSentChatMessage {
    try {
      val socketMessage = messagesRepository.sendMessage(
        message.safeIdentifier(),
        message.text()
      )
      Tracker.event(TrackEvent.CHAT_MESSAGE_SENT)
        .putAllParam(TrackUtils.textMessageSentParams(triageId))
        .track()

      SDKProvider.mixpanel().increment("message sent")

      // The returned message is rebuilt from the server's socket message.
      return TextSentChatMessage(socketMessage)
    } catch (throwable: Throwable) {
      Tracker.event(TrackEvent.CHAT_MESSAGE_SEND_ERROR)
        .withThrowable(throwable)
        .putAllParam(TrackUtils.textMessageSentParams(triageId))
        .track()
      throw throwable
    }
  }
}
