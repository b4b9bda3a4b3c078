/*
 * Inflates and binds the view for link chat messages, giving each Holder the link listener and the
 * avatar image downloader. On bind, the holder fills in the label, the short time and the button
 * text, then sends button taps to the listener with the message's URL.
 */
package com.pelsarix.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Date

internal class LinkChatWidget(
    imageDownloader: ImageDownloader,
    private val linkListener: LinkListener
) : ReceivedChatWidget<LinkChatMessage>(imageDownloader) {

    /* view holder factory */
    override fun create(parent: ViewGroup): ChatWidget.ViewHolder<LinkChatMessage> {
        val view = inflate(parent, R.layout.pager_widget_link)
        val avatarImageDownloader = avatarImageDownloader()

        return Holder(view, linkListener, avatarImageDownloader)
    }

    /* view holder */
    internal class Holder(
        view: View,
        private val linkListener: LinkListener,
        avatarImageDownloader: ImageDownloader
    ) : ReceivedChatWidget.ReceivedViewHolder<LinkChatMessage>(view, avatarImageDownloader) {

        /* views */
        private val linkButton: TextView = view.findViewById(R.id.widget_link_button)
        private val linkLabel: TextView = view.findViewById(R.id.widget_link_label)
        private val linkDate: TextView = view.findViewById(R.id.widget_link_date)

        override fun bind(message: LinkChatMessage) {
            super.bind(message)

            val time = Date(message.time())
            linkLabel.text = message.label
            linkDate.text = LocalDateUtils.timeShort(time)
            linkButton.text = message.buttonTitle
            // Setting the listener on every bind replaces the one left by a previously bound
            // message, so a recycled holder reports the current URL.
            linkButton.setOnClickListener { _ ->
                linkListener.onLinkWidgetClick(message.url)
            }

            // The avatar is bound last, after the base bind and the text fields.
            super.bindAvatar(message)
        }

        override fun setCustomContentDescription(chatMessage: LinkChatMessage) {
            // Only the label is passed as the description text; the button title and the URL are
            // left out.
            itemView.setCustomDescription(chatMessage, chatMessage.label)
        }
    }

}
