package com.pelsarix.sdk

/**
 * Message kinds beyond plain text and images that this client can show; sent with a new triage so
 * the backend only uses what the client supports. [value] is the message type string.
 */
internal enum class Capability(val value: String) {
    LINK("link"),
    DOCUMENT("document"),
    OPTION_PICKER("option_picker"),
    INPUT_LIST("input_list"),
    FREE_FORM("free_form"),
    /**
     * "videocall" has no underscore and must match the type name ChatMessageAdapter maps.
     */
    VIDEO_CALL("videocall"),
    CALL_REQUEST("call_request")
}
