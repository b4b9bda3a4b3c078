package com.pelsarix.sdk

import java.io.File

@Suppress("EXPERIMENTAL_API_USAGE")
internal class SendImageTask(
  private val coroutineStashApi: CoroutineStashApi,
  private val coroutinePagerApi: CoroutinePagerApi
) {

  private suspend fun sendImageMessage(
    triageId: String,
    file: File,
    width: Int,
    height: Int,
    clientId: String,
    imageUrl: String
  ): SocketMessage {
    val size = ImageDataBody.Size(width, height)
    val imageDataBody = ImageDataBody(imageUrl, file.name, size)
    val messageBody = MessageBody.create(imageDataBody, "image_message", clientId)
    return coroutinePagerApi.postMessage(triageId, messageBody)
  }

  suspend fun sendImage(message: ImageSentChatMessage): ImageSentChatMessage {
    try {
      // The upload must finish first, because the location it returns becomes the image URL in the
      // posted message.
      val stashResponse = coroutineStashApi.uploadFile(message.tempFile())
      val imageUrl = stashResponse.imageLocation()

      val triageId = message.triageId()
      // The message's safe identifier is sent as the client id, and the file name and size travel
      // with the URL.
      val socketMessage = sendImageMessage(
        triageId,
        message.tempFile(),
        message.width(),
        message.height(),
        message.safeIdentifier(),
        imageUrl
      )
      val chatMessage = ImageSentChatMessage(socketMessage, message.tempFile())

      // The temp file is deleted only after the post succeeds, so on any failure it stays on disk.
      message.tempFile().delete()

      Tracker.event(TrackEvent.CHAT_MESSAGE_SENT)
        .putAllParam(TrackUtils.imageMessageSentParams(triageId))
        .track()

      return chatMessage
    } catch (throwable: Throwable) {
      Tracker.event(TrackEvent.CHAT_MESSAGE_SEND_ERROR)
        .withThrowable(throwable)
        .putAllParam(TrackUtils.imageMessageSentParams(message.triageId()))
        .track()
      // The error is rethrown after tracking, so callers still see the original failure.
      throw throwable
    }
  }
}
