/*
 * Draws a call-request message as an information row, reusing the information layout with a fixed
 * text.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row telling that a call was requested, drawn like an information row.
 */
final class CallRequestChatWidget extends ChatWidget<ChatMessage> {

    @Override
    ViewHolder<ChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_information));
    }

    private static final class Holder extends ViewHolder<ChatMessage> {

        private final TextView messageView;

        Holder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.widget_information_message);
        }

        @Override
        void bind(ChatMessage message) {
            // The text is the same for every call request, so nothing is read from the message.
            messageView.setText(R.string.pager_widget_call_request_content);
        }
    }
}
