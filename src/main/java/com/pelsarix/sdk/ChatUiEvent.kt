/*
 * Lists the one-off events the chat screen can receive, as a sealed hierarchy so a when over them
 * can cover every case. Status update events pair the affected message with an optional throwable.
 */
package com.pelsarix.sdk

internal sealed class ChatUiEvent {
    object ShowEncounterEndToast : ChatUiEvent()
    class UpdateTextMessageStatus(
        val message: TextSentChatMessage,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class UpdateImageMessageStatus(
        val message: ImageSentChatMessage,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class UpdateAnswerMessageStatus(
        val message: AnswerMessageBody,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class ShowNetworkConnectionError(val throwable: Throwable?) : ChatUiEvent()

    object ShowSettingsDialog : ChatUiEvent()

    class VideoCallError(val throwable: Throwable) : ChatUiEvent()

    /**
     * Only the token is required; clientIdentity and callerName default to null.
     */
    class StartVideoCall(
        val token: String,
        val clientIdentity: String? = null,
        val callerName: String? = null
    ) : ChatUiEvent()
}
