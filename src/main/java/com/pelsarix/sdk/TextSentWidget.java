/*
 * Renders a sent text message: create inflates the sent layout and builds a Holder wired with the
 * error listener and the link listener. bind sets the text and the short time. If Linkify finds
 * links, debounced link taps go to the LinkListener; without links the view is made non-focusable
 * and non-clickable. The text also serves as the accessibility description.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Date;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;

final class TextSentWidget extends SentChatWidget<TextSentChatMessage> {

  private static class Holder extends SentChatViewHolder<TextSentChatMessage> {

    private final LinkListener textLinkListener;

    private final TextView messageView;

    private final TextView hourView;

    @Override void bind(TextSentChatMessage model) {
      super.bind(model);
      messageView.setText(model.text());

      final Date date = new Date(model.time());
      hourView.setText(LocalDateUtils.timeShort(date));

      // addLinks returns true only if a web, email, phone or map pattern was found.
      // BetterLinkMovementMethod then handles taps on those spans, and each debounced click calls
      // onTextLinkClick with the URL.
      if (Linkify.addLinks(messageView, Linkify.ALL)) {
        BetterLinkMovementMethod movementMethod =
            BetterLinkMovementMethod.linkifyHtml(messageView);
        movementMethod.setOnLinkClickListener(new OnDebouncedLinkClickListener() {
          @Override void onDebounceLinkClick(TextView textView, String url) {
            textLinkListener.onTextLinkClick(url);
          }
        });
      } else {
        messageView.setFocusable(false);
        messageView.setClickable(false);
      }
    }

    @Override String customContentDescription(TextSentChatMessage model) {
      return model.text();
    }

    /**
     * errorListener is passed to SentChatViewHolder, while textLinkListener stays in this holder
     * for link taps.
     */
    Holder(@NonNull View itemView, ErrorListener<TextSentChatMessage> errorListener,
        final LinkListener textLinkListener) {
      super(itemView, errorListener);
      this.textLinkListener = textLinkListener;
      messageView = (TextView) itemView.findViewById(R.id.widget_text_sent_message);
      hourView = (TextView) itemView.findViewById(R.id.widget_sent_date);
    }
  }

  private final ErrorListener<TextSentChatMessage> errorListener;

  private final LinkListener textLinkListener;

  TextSentWidget(ErrorListener<TextSentChatMessage> errorListener,
      LinkListener textLinkListener) {
    this.errorListener = errorListener;
    this.textLinkListener = textLinkListener;
  }

  @NonNull @Override ViewHolder<TextSentChatMessage> create(@NonNull ViewGroup parent) {
    return new Holder(inflate(parent, R.layout.pager_widget_text_sent), errorListener,
        textLinkListener);
  }
}
