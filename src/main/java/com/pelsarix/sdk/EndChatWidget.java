/*
 * Shows the end-of-chat notice as one line of text that joins a title and a message. Each comes
 * from the EndChatMessage or, when null, from the default closed-state strings.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class EndChatWidget extends ChatWidget<EndChatMessage> {

    @Override
    ViewHolder<EndChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_information));
    }

    private static class Holder extends ViewHolder<EndChatMessage> {

        private final TextView messageView;

        Holder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.widget_information_message);
        }

        @Override
        void bind(EndChatMessage endChatMessage) {
            String title;
            String text;
            if (endChatMessage.title() != null) {
                title = endChatMessage.title();
            } else {
                title = context().getString(R.string.pager_state_closed_title);
            }
            if (endChatMessage.text() != null) {
                text = endChatMessage.text();
            } else {
                text = context().getString(R.string.pager_state_closed_message);
            }
            // A period is added between the two parts only when the title does not already end in
            // '.', ':' or ','. For example, "Chat ended" with "Thanks" gives "Chat ended. Thanks",
            // while "Note:" gives "Note: Thanks".
            if (title.endsWith(".") || title.endsWith(":") || title.endsWith(",")) {
                messageView.setText(String.format("%s %s", title, text));
            } else {
                messageView.setText(String.format("%s. %s", title, text));
            }
        }
    }
}
