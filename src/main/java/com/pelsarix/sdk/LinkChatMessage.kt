/*
 * Builds a received chat message that carries a link label, a button title and a URL, either from
 * a socket message's link data or from a Parcel. It writes the fields back in the same order, and
 * CREATOR lets Android rebuild instances from parcels.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

internal class LinkChatMessage : ReceivedChatMessage {

    /* fields */
    val label: String
    val buttonTitle: String
    val url: String

    /* constructor */
    constructor(message: SocketMessage) : super(message) {
        // The cast throws ClassCastException if the data is not link data, and any missing field
        // becomes an empty string.
        val linkData = message.data() as ChatMessageDataLink
        label = linkData.label ?: ""
        buttonTitle = linkData.buttonTitle ?: ""
        url = linkData.url ?: ""
    }

    /* parcelable */
    constructor(parcel: Parcel) : super(parcel) {
        // These reads must follow writeToParcel's order after the superclass fields: label, then
        // button title, then URL.
        label = parcel.readString() ?: ""
        buttonTitle = parcel.readString() ?: ""
        url = parcel.readString() ?: ""
    }

    override fun modelClass(): Class<out ChatWidget<*>> = LinkChatWidget::class.java

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(label)
        dest.writeString(buttonTitle)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<LinkChatMessage> {

        override fun createFromParcel(parcel: Parcel): LinkChatMessage = LinkChatMessage(parcel)

        override fun newArray(size: Int): Array<LinkChatMessage?> = arrayOfNulls(size)
    }
}
