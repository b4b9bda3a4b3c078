/*
 * Sends a read receipt for the repository's unread messages, then passes that same list to the
 * repository's sent call.
 */
package com.pelsarix.sdk

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SendReceiveTask(
  private val coroutinePagerApi: CoroutinePagerApi,
  private val encounter: Encounter,
  private val messagesRepository: RealMessagesRepository
) {

  suspend fun markMessagesAsRead() {
    val triageId = encounter.identifier()
    val messageList = messagesRepository.unread()
    // An empty list skips both the network call and the repository update.
    if (messageList.size > 0) {
      coroutinePagerApi.received(triageId, ReceiptBody(messageList))
      messagesRepository.sent(messageList)
    }
  }

}
