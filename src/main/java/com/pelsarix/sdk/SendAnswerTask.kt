/*
 * Posts an answer body to the pager API under the current encounter's identifier. One overload
 * returns the raw socket message; the other folds it into the input-list chat message being
 * answered.
 */
package com.pelsarix.sdk

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SendAnswerTask(
  private val coroutinePagerApi: CoroutinePagerApi,
  private val encounter: Encounter
) {

  suspend fun postAnswer(answerMessageBody: AnswerMessageBody, chatMessage: InputListChatMessage): ChatMessage {
    val triageId = encounter.identifier()
    val socketMessage = coroutinePagerApi.postAnswer(triageId, answerMessageBody)
    return chatMessage.answeredMessage(socketMessage)
  }

  suspend fun postAnswer(answer: AnswerMessageBody): SocketMessage {
    val triageId = encounter.identifier()
    return coroutinePagerApi.postAnswer(triageId, answer)
  }
}
