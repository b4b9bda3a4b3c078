/*
 * Widget that inflates the loading layout for a chat message; its holder's bind does nothing, so
 * the layout shows as inflated whatever the message holds.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

final class LoadingWidget extends ChatWidget<ChatMessage> {

  @NonNull @Override
  ViewHolder<ChatMessage> create(@NonNull ViewGroup parent) {
    return new Holder(inflate(parent, R.layout.pager_widget_loading));
  }

  private final static class Holder extends ViewHolder<ChatMessage> {

    Holder(@NonNull View itemView) {
      super(itemView);
    }

    @Override void bind(@NonNull ChatMessage message) {

    }
  }
}
