/*
 * Holds a link payload's label, URL and button title as read by Gson, and reports its type as
 * "link".
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

internal data class ChatMessageDataLink(
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("buttonTitle") val buttonTitle: String?
) : ChatMessageData {
    override fun type() = "link"
}
