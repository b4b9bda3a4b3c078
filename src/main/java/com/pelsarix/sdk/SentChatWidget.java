/*
 * Base widget for rows that show a user's sent messages. It inflates the row layouts without
 * attaching them to the parent. Its view holder sets the row's bottom padding from the message's
 * grouping flag and shows the error label with a tap-to-retry handler when a send failed. It then
 * sets an accessibility description that includes the error text only for failed messages.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

abstract class SentChatWidget<T extends SentChatMessage> extends ChatWidget<T> {

  @Override protected View inflate(ViewGroup parent, @LayoutRes int layoutId) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }

  interface ErrorListener<T> {

    void onRetry(T message);
  }

  abstract static class SentChatViewHolder<T extends SentChatMessage> extends ChatWidget.ViewHolder<T> {

    private final View layout;
    private final ErrorListener<T> errorListener;
    /**
     * 4dp in pixels, the bottom padding used for a grouped message; it is computed as a field
     * initializer, after the super constructor has run.
     */
    private final int minPaddingBottom = (int) ScreensUtils.convertDpToPixel(4, context());
    private final int defaultPaddingBottom;

    private final TextView errorView;

    SentChatViewHolder(View itemView, ErrorListener<T> errorListener) {
      super(itemView);

      layout = itemView;

      // Taken from the layout before any bind changes it, so showPadding can restore the layout's
      // own value after hidePadding.
      defaultPaddingBottom = itemView.getPaddingBottom();

      this.errorListener = errorListener;

      errorView = itemView.findViewById(R.id.widget_sent_error_message);
    }

    @Override
    void bind(T chatMessage) {
      bindGroup(chatMessage);

      // The state must be non-null, because a switch on a null enum throws NullPointerException.
      switch (chatMessage.state()) {
        case ERROR:
          errorView.setVisibility(View.VISIBLE);

          // Each bind in ERROR installs a new handler that retries the message bound this time,
          // replacing any earlier one.
          itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override void onDebouncedClick() {
              if (errorListener != null) {
                errorListener.onRetry(chatMessage);
              }
            }
          });
          break;
        // SENT, SENDING and unknown states hide the error and clear the click listener.
        case SENT:
        default:
        case SENDING:
          errorView.setVisibility(View.GONE);
          // setOnClickListener makes the view clickable even when given null, so
          // setClickable(false) must follow it to make the row inert again.
          itemView.setOnClickListener(null);
          itemView.setClickable(false);
          break;
      }

      setCustomContentDescription(chatMessage);
    }

    private void bindGroup(SentChatMessage chatMessage) {
      // A single message gets the layout's own bottom padding; a grouped message gets the smaller
      // 4dp padding.
      if (chatMessage.isSingleMessage()) {
        showPadding();
      } else {
        hidePadding();
      }
    }

    private void hidePadding() {
      layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), minPaddingBottom);
    }

    private void showPadding() {
      layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), defaultPaddingBottom);
    }

    abstract String customContentDescription(T chatMessage);

    private void setCustomContentDescription(T chatMessage) {
      String message = customContentDescription(chatMessage);

      // The error text is read from the label only in ERROR, where bind has just made that label
      // visible.
      String error = chatMessage.state() == SentChatMessage.State.ERROR ?
          errorView.getText().toString() : null;

      AccessibilityUtils.setCustomDescription(itemView, chatMessage, message, error);
    }
  }
}
