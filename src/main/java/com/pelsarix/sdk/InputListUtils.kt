/*
 * Turns a socket reply into the answered chat message and throws when the reply's parent ID
 * differs from this message's ID.
 */
@file:JvmName("InputListUtils")

package com.pelsarix.sdk

internal fun InputListChatMessage.answeredMessage(answer: SocketMessage): ChatMessage {
    if (answer.parentId() != id()) {
        throw Exception("Answer ID does not match message ID")
    }

    val data = answer.data()
    return answered(data, answer.time())
}
