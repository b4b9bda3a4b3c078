/*
 * Renders a received image message in the chat list. The widget inflates the incoming image layout
 * and hands both downloaders and the open listener to a Holder. The Holder's bind sizes the bubble
 * container from the message's reported dimensions, loads the picture with an incoming-shape mask,
 * shows the short time, and wires a debounced tap that passes the message's source to the
 * listener. The avatar downloader goes to the received-message base classes instead of being kept
 * here.
 */
package com.pelsarix.sdk;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

final class ImageReceivedChatWidget
        extends ReceivedChatWidget<ImageReceivedChatMessage> {

    /**
     * Loads the message picture; it is separate from the avatar downloader passed to the
     * superclass.
     */
    private final ImageDownloader imageDownloader;
    /**
     * May be null, in which case taps do nothing.
     */
    private final OpenImageListener openImageListener;

    ImageReceivedChatWidget(
            ImageDownloader imageDownloader,
            ImageDownloader avatarImageDownloader,
            OpenImageListener openImageListener) {
        super(avatarImageDownloader);
        this.imageDownloader = imageDownloader;
        this.openImageListener = openImageListener;
    }

    @Override
    ViewHolder<ImageReceivedChatMessage> create(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.pager_widget_image_received);
        // The avatar downloader is read back from the superclass rather than stored in this
        // widget.
        return new Holder(itemView, imageDownloader, avatarImageDownloader(), openImageListener);
    }

    private static class Holder
            extends ReceivedViewHolder<ImageReceivedChatMessage> {

        private final ImageView imageView;
        private final TextView hourView;
        private final FrameLayout containerView;

        private final OpenImageListener openImagelistener;
        private final ImageDownloader imageDownloader;

        Holder(View itemView, ImageDownloader imageDownloader, ImageDownloader avatarImageDownloader, OpenImageListener listener) {
            super(itemView, avatarImageDownloader);
            this.imageDownloader = imageDownloader;
            imageView = (ImageView) itemView.findViewById(R.id.widget_image_received_image);
            hourView = (TextView) itemView.findViewById(R.id.widget_image_received_date);
            containerView = (FrameLayout) itemView.findViewById(R.id.widget_image_received_background);
            openImagelistener = listener;
        }

        @Override
        void bind(final ImageReceivedChatMessage message) {
            super.bind(message);

            // The mask uses the same incoming-shape drawable as the placeholder below, so the
            // loaded image and the placeholder share one outline.
            ChatImageMaskTransformation transformationMask = new ChatImageMaskTransformation(context(), R.drawable.pager_shape_incoming_image);

            final int maxWidth = message.width();
            final int maxHeight = message.height();
            // The message's width and height act as upper bounds; ChatImageHelper turns them into
            // the on-screen size used for both the container and the resize.
            final Pair<Integer, Integer> imageSize = ChatImageHelper.imageSize(context(), maxWidth, maxHeight);
            final int width = imageSize.first;
            final int height = imageSize.second;

            // Layout params are set before the download starts, so the bubble already has its
            // final size while the placeholder shows.
            containerView.getLayoutParams().width = width;
            containerView.getLayoutParams().height = height;

            ImageDownloader.Options options = new ImageDownloader.Options.Builder()
                    .resize(width, height)
                    .centerCrop()
                    .placeholder(R.drawable.pager_shape_incoming_image)
                    .transformation(transformationMask)
                    .build();

            imageDownloader.download(message.imageUrl(), imageView, options);

            Date date = new Date(message.time());
            hourView.setText(LocalDateUtils.timeShort(date));
            // setOnClickListener replaces any listener left from an earlier bind of this reused
            // holder.
            itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                void onDebouncedClick() {
                    if (openImagelistener != null) {
                        openImagelistener.onImageOpen(message.source());
                    }
                }
            });
            // The avatar is bound last, after the image and time.
            bindAvatar(message);
        }

        @Override
        void setCustomContentDescription(ImageReceivedChatMessage message) {
            String description = context().getString(R.string.pager_accessibility_image_content);
            // Every received image gets the same fixed image label rather than text taken from the
            // message.
            AccessibilityUtils.setCustomDescription(
                itemView,
                message,
                description,
                null);
        }
    }
}
