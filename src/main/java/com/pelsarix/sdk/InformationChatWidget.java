/*
 * Shows an informational message as a single line of text. On each bind it also sets the row's
 * accessibility description by formatting the message text into the info string resource.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class InformationChatWidget extends ChatWidget<InfoChatMessage> {

    @Override
    ViewHolder<InfoChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_information));
    }

    private static class Holder extends ViewHolder<InfoChatMessage> {

        private final TextView messageView;

        Holder(View itemView) {
            super(itemView);

            messageView = (TextView) itemView.findViewById(R.id.widget_information_message);
        }

        @Override
        void bind(InfoChatMessage model) {
            messageView.setText(model.description());
            // Runs on every bind, so a reused holder does not keep the previous message's
            // description.
            setCustomContentDescription(model);
        }

        private void setCustomContentDescription(InfoChatMessage model) {
            final Object[] args = {model.description()};
            // The message text fills the format argument of the string resource.
            final String description = context().getString(R.string.pager_accessibility_info, args);
            itemView.setContentDescription(description);
        }
    }
}
