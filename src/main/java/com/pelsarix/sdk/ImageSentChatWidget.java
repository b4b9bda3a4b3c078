/*
 * Renders a sent image message whose look follows its upload state. Holder.bind picks the spinner
 * and retry visibility for each state, and showMessageWith draws the image, the time and the
 * dimming. The image loads from the message's source, which is the local temp file while one is
 * set. If that load fails, the temp file is cleared on the message and the remote URL is loaded
 * instead. Only messages outside SENDING and ERROR get a tap handler, and it opens the remote URL.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

final class ImageSentChatWidget
        extends SentChatWidget<ImageSentChatMessage> {

    /**
     * Passed to SentChatViewHolder and not used directly in this widget.
     */
    private final ErrorListener<ImageSentChatMessage> errorListener;
    private final OpenImageListener openImageListener;
    private final ImageDownloader imageDownloader;

    ImageSentChatWidget(ErrorListener<ImageSentChatMessage> errorListener, ImageDownloader imageDownloader, OpenImageListener openImageListener) {
        super();
        this.errorListener = errorListener;
        this.imageDownloader = imageDownloader;
        this.openImageListener = openImageListener;
    }

    @Override
    ViewHolder<ImageSentChatMessage> create(ViewGroup parent) {
        View itemView = inflate(parent, R.layout.pager_widget_image_sent);
        return new Holder(itemView, errorListener, imageDownloader, openImageListener);
    }

    static final class Holder
            extends SentChatViewHolder<ImageSentChatMessage> {

        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final View retryView;
        private final TextView dateView;
        private final FrameLayout containerView;

        private final ImageDownloader imageDownloader;
        private final OpenImageListener openImageListener;

        Holder(View itemView, ErrorListener<ImageSentChatMessage> listener, ImageDownloader imageDownloader, OpenImageListener openImageListener) {
            super(itemView, listener);

            imageView = (ImageView) itemView.findViewById(R.id.widget_image_sent_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.widget_image_sent_progress);
            retryView = itemView.findViewById(R.id.widget_image_sent_retry);
            dateView = (TextView) itemView.findViewById(R.id.widget_sent_date);
            containerView = (FrameLayout) itemView.findViewById(R.id.widget_image_sent_background);

            this.imageDownloader = imageDownloader;
            this.openImageListener = openImageListener;
        }

        @Override
        void bind(final ImageSentChatMessage message) {
            super.bind(message);

            // SENDING shows the spinner, ERROR shows the retry view, and any other state shows
            // neither and becomes tappable.
            switch (message.state()) {
                case SENDING:
                    showMessageWith(message, View.VISIBLE, View.INVISIBLE);
                    break;
                case ERROR:
                    showMessageWith(message, View.INVISIBLE, View.VISIBLE);
                    break;
                default:
                    showMessageWith(message, View.INVISIBLE, View.INVISIBLE);
                    // The listener is attached only in this branch, so tapping opens the image
                    // only once the message has left SENDING and ERROR.
                    itemView.setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick() {
                            if (openImageListener != null) {
                                // Passes the remote URL rather than source, so the listener never
                                // receives the local file URI.
                                openImageListener.onImageOpen(message.url());
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        String customContentDescription(ImageSentChatMessage message) {
            return context().getString(R.string.pager_accessibility_image_content);
        }

        /**
         * progressVisibility and retryVisibility are View visibility constants applied to the
         * spinner and the retry view; if either is VISIBLE, the image is dimmed.
         */
        private void showMessageWith(final ImageSentChatMessage message, int progressVisibility, int retryVisibility) {
            final ImageDownloader.Options options;
            final String source = message.source();

            // A message with neither a temp file nor a URL gets no load and no container resize;
            // the time and the indicators below are still updated.
            if (source != null) {
                ChatImageMaskTransformation transformationMask = new ChatImageMaskTransformation(context(), R.drawable.pager_shape_outcoming_image);
                final int maxWidth = message.width();
                final int maxHeight = message.height();
                // Sizing works as in the received widget: the reported size is a bound, and the
                // mask and placeholder use the outgoing shape.
                final Pair<Integer, Integer> imageSize = ChatImageHelper.imageSize(context(), maxWidth, maxHeight);
                final int width = imageSize.first;
                final int height = imageSize.second;

                containerView.getLayoutParams().width = width;
                containerView.getLayoutParams().height = height;

                options = new ImageDownloader.Options.Builder()
                        .resize(width, height)
                        .centerCrop()
                        .placeholder(R.drawable.pager_shape_outcoming_image)
                        .transformation(transformationMask)
                        .build();

                // The callback lets a failed load from the local file fall back to the remote URL.
                imageDownloader.download(source, imageView, options, new ImageDownloader.ImageCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) { }

                    @Override
                    public void onFail(Exception e) {
                        // Clearing the temp file first sends later binds of this message straight
                        // to the URL through source, so they skip the failing file.
                        message.clearTempFile();
                        // Reuses the same options; this second load has no callback, so a failure
                        // here ends the attempts.
                        imageDownloader.download(message.url(), imageView, options);
                    }
                });
            }

            Date date = new Date(message.time());
            dateView.setText(LocalDateUtils.timeShort(date));

            // For example, a SENDING message gets alpha 0.7 with the spinner shown, while a SENT
            // message gets alpha 1 with both indicators hidden.
            imageView.setAlpha(progressVisibility == View.VISIBLE || retryVisibility == View.VISIBLE ? 0.7f : 1f);
            progressBar.setVisibility(progressVisibility);
            retryView.setVisibility(retryVisibility);
        }
    }
}
