/*
 * Base for chat rows showing messages from other senders: the widget inflates a row layout and
 * keeps the avatar downloader, and its view holder shows or hides the sender's name and avatar.
 * When a message's showAvatar flag is false and no override is given, bindAvatar hides the name,
 * makes the avatar invisible and shrinks the bottom padding. Otherwise it shows the name, starts
 * the avatar download and restores the layout's original bottom padding. Subclasses supply the
 * content description that bind() sets.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

abstract class ReceivedChatWidget<T extends ReceivedChatMessage> extends ChatWidget<T> {

    // Constructor

    ReceivedChatWidget(ImageDownloader avatarImageDownloader) {
        this.avatarImageDownloader = avatarImageDownloader;
    }

    // Internal

    ImageDownloader avatarImageDownloader() {
        return avatarImageDownloader;
    }

    @Override
    protected View inflate(ViewGroup parent, int layoutId) {
        // With attachToRoot false the parent's layout parameters are applied, but adding the view
        // to the parent is left to the caller.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    // Class members

    private final ImageDownloader avatarImageDownloader;

    // View holder

    abstract static class ReceivedViewHolder<T extends ReceivedChatMessage>
            extends ChatWidget.ViewHolder<T> {

        ReceivedViewHolder(View view, ImageDownloader avatarImageDownloader) {
            super(view);
            this.imageDownloader = avatarImageDownloader;
            this.avatarView = view.findViewById(R.id.widget_sender_avatar);
            this.nameView = view.findViewById(R.id.widget_sender_display_name);
            this.layout = view;
            // Captured before any binding changes it, so showAvatar can restore the layout's own
            // bottom padding after an earlier hide.
            this.defaultPaddingBottom = view.getPaddingBottom();
        }

        @Override
        void bind(T message) {
            // Only the accessibility text is set here; subclasses must call bindAvatar themselves.
            setCustomContentDescription(message);
        }

        protected void bindAvatar(ReceivedChatMessage message) {
            bindAvatar(message, false);
        }

        protected void bindAvatar(ReceivedChatMessage message, boolean forceShow) {
            // forceShow overrides the message flag: only a false flag with forceShow false hides
            // the avatar, and every other combination shows it.
            if (!message.showAvatar() && !forceShow) {
                hideAvatar();
            } else {
                showAvatar(message.displayName(), message.avatarUrl());
            }
        }

        // Private methods

        private void hideAvatar() {
            nameView.setVisibility(View.GONE);
            // INVISIBLE keeps the avatar's space in the layout, so the message keeps its
            // horizontal position, while GONE removes the name line entirely.
            avatarView.setVisibility(View.INVISIBLE);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                    layout.getPaddingRight(), minPaddingBottom);
        }

        private void showAvatar(String displayName, String avatarUrl) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(displayName);
            imageDownloader.download(avatarUrl, avatarView);
            avatarView.setVisibility(View.VISIBLE);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                    layout.getPaddingRight(), defaultPaddingBottom);
        }

        // To implement by each message handler
        abstract void setCustomContentDescription(T message);

        // Class members

        private final ImageView avatarView;
        private final TextView nameView;
        private final View layout;
        private final ImageDownloader imageDownloader;
        /**
         * 4 dp converted to pixels once per holder and used as the tighter bottom padding for rows
         * whose avatar is hidden.
         */
        private final int minPaddingBottom = (int) ScreensUtils.convertDpToPixel(4.0F, context());
        private final int defaultPaddingBottom;
    }
}
