/*
 * Shows a received document message as a chat row with its time, a request text and an action
 * button. create inflates the document layout and gives each Holder the avatar downloader and the
 * ShowPolicyListener passed to the constructor. Holder.bind then fills the views for one
 * DocumentChatMessage, and a debounced tap on the button hands that message back to the listener.
 * The accessibility description uses the same fields and the same enabled rule, so what is read
 * aloud matches the button's state.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

final class DocumentChatWidget extends ReceivedChatWidget<DocumentChatMessage> {

    interface ShowPolicyListener {
        void show(DocumentChatMessage chatMessage);
        /**
         * No-op listener for callers that want taps on the action button ignored.
         */
        ShowPolicyListener EMPTY = chatMessage -> {};
    }
    private final ShowPolicyListener listener;

    @Override
    ViewHolder<DocumentChatMessage> create(ViewGroup parent) {
        View view = inflate(parent, R.layout.pager_widget_document);
        return new Holder(view, avatarImageDownloader(), listener);
    }

    DocumentChatWidget(ImageDownloader imageDownloader, ShowPolicyListener listener) {
        super(imageDownloader);
        this.listener = listener;
    }

    private static final class Holder extends ReceivedViewHolder<DocumentChatMessage> {

        private final TextView hourView;
        private final TextView messageView;
        private final Button actionButton;
        private final ShowPolicyListener listener;

        Holder(View itemView, ImageDownloader imageDownloader, ShowPolicyListener listener) {
            super(itemView, imageDownloader);
            this.listener = listener;
            messageView = itemView.findViewById(R.id.widget_document_message);
            actionButton = itemView.findViewById(R.id.widget_document_action);
            hourView = itemView.findViewById(R.id.widget_document_date);
        }

        @Override
        void bind(final DocumentChatMessage documentChatMessage) {
            super.bind(documentChatMessage);
            String hour = documentChatMessage.acceptanceRequestText();
            String actionText = documentChatMessage.actionText();
            // The button can be tapped only while the triage is open and the message is not
            // disabled; for example, an open triage with a disabled message gives false.
            boolean enabled = documentChatMessage.isTriageOpened() && !documentChatMessage.isDisabled();
            long time = documentChatMessage.time();
            String timeText = LocalDateUtils.timeShort(new Date(time));
            hourView.setText(timeText);
            messageView.setText(hour);
            actionButton.setText(actionText);
            actionButton.setEnabled(enabled);
            // A new listener is set on every bind because holders are recycled. It captures this
            // message, so a tap reports the message now shown rather than one bound earlier.
            actionButton.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                void onDebouncedClick() {
                    if (Holder.this.listener != null) {
                        Holder.this.listener.show(documentChatMessage);
                    }
                }
            });
            bindAvatar(documentChatMessage);
        }

        @Override
        void setCustomContentDescription(DocumentChatMessage chatMessage) {
            String hour = chatMessage.acceptanceRequestText();
            String actionText = chatMessage.actionText();
            // Computed exactly as in bind, so the spoken enabled or disabled wording matches the
            // button.
            boolean enabled = chatMessage.isTriageOpened() && !chatMessage.isDisabled();
            // Both format strings take the same two arguments, the request text and the action
            // text; only the template changes with the enabled state.
            String description = context().getString(enabled ? R.string.pager_accessibility_option : R.string.pager_accessibility_disabled_option, hour, actionText);
            AccessibilityUtils.setCustomDescription(itemView, chatMessage, description, null);
        }

    }

}
