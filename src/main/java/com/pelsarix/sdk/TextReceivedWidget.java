/*
 * Renders a received text message: create inflates the layout and builds a Holder. bind fills the
 * text, the short time and the avatar, then turns any detected links into clickable spans. Link
 * taps pass through a debounced listener to the LinkListener given to the widget, and the same
 * text serves as the accessibility description.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Date;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;

final class TextReceivedWidget extends ReceivedChatWidget<TextReceivedChatMessage> {

  private static final class Holder extends ReceivedViewHolder<TextReceivedChatMessage> {

    private final LinkListener listener;

    private final TextView messageView;

    private final TextView hourView;

    @Override void bind(TextReceivedChatMessage model) {
      super.bind(model);
      Date date = new Date(model.time());
      messageView.setText(model.text());

      hourView.setText(LocalDateUtils.timeShort(date));

      // Each binding starts non-clickable and non-focusable. Only the link branch below installs a
      // link movement method instead.
      messageView.setClickable(false);
      messageView.setFocusable(false);

      bindAvatar(model);

      // Linkify.addLinks returns true only when it found at least one web, email, phone or map
      // pattern. BetterLinkMovementMethod then takes over touch handling, so taps on link spans
      // reach onTextLinkClick.
      if (Linkify.addLinks(messageView, Linkify.ALL)) {
        BetterLinkMovementMethod movementMethod =
            BetterLinkMovementMethod.linkifyHtml(messageView);
        movementMethod
            .setOnLinkClickListener(new OnDebouncedLinkClickListener() {
              @Override void onDebounceLinkClick(TextView textView, String url) {
                listener.onTextLinkClick(url);
              }
            });
      } else {
        messageView.setFocusable(false);
        messageView.setClickable(false);
      }
    }

    @Override void setCustomContentDescription(TextReceivedChatMessage model) {
      AccessibilityUtils.setCustomDescription(itemView, model, model.text(), null);
    }

    Holder(View itemView, ImageDownloader imageDownloader, final LinkListener listener) {
      super(itemView, imageDownloader);
      this.listener = listener;
      messageView = (TextView) itemView.findViewById(R.id.widget_text_received_message);
      hourView = (TextView) itemView.findViewById(R.id.widget_text_received_date);
    }
  }

  private final LinkListener listener;

  TextReceivedWidget(ImageDownloader imageDownloader, LinkListener listener) {
    super(imageDownloader);
    this.listener = listener;
  }

  @NonNull @Override ViewHolder<TextReceivedChatMessage> create(
      @NonNull ViewGroup parent) {
    View itemView = inflate(parent, R.layout.pager_widget_text_received);
    // The avatar downloader comes from the parent widget, which received it in the constructor.
    return new Holder(itemView, avatarImageDownloader(), listener);
  }
}
