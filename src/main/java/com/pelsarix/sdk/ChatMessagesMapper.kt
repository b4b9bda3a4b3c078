/*
 * Turns one socket message into the ChatMessage that stands for it, picking the class by the
 * message's type string. Text and image messages also split on whether the patient sent them.
 * Interactive types also get the current triage string.
 */
package com.pelsarix.sdk

internal object ChatMessagesMapper {
    /**
     * Every known type maps to some ChatMessage; skipped types become EmptyChatMessage and unknown
     * types UnimplementedChatMessage, so callers never see null here.
     */
    fun map(message: SocketMessage, currentTriage: String): ChatMessage {
        return when (message.type()) {
            "answer", "call_request", "document_answer", "appointment" -> {
                // skip the messages of these types
                EmptyChatMessage()
            }
            "image_message" -> {
                // A patient's own image becomes the Sent variant; images from anyone else become
                // the Received variant.
                if (message.isFromPatient()) {
                    ImageSentChatMessage(message)
                } else {
                    ImageReceivedChatMessage(message)
                }
            }
            "text_message" -> {
                // Text follows the same rule as images: Sent when it comes from the patient,
                // Received otherwise.
                if (message.isFromPatient()) {
                    TextSentChatMessage(message)
                } else {
                    TextReceivedChatMessage(message)
                }
            }
            "link" -> LinkChatMessage(message)
            "input_list" -> InputListChatMessage(message, currentTriage)
            "option_picker" -> OptionPickerChatMessage(message, currentTriage)
            "document" -> DocumentChatMessage(message, currentTriage)
            "free_form" -> FreeFormChatMessage(message, currentTriage)
            "info" -> InfoChatMessage(message)
            "videocall" -> InfoChatMessage(message)
            "encounter_end" -> EndChatMessage(message)
            else -> UnimplementedChatMessage(message)
        }
    }
}
