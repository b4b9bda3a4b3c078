/*
 * Base for chat message renderers. A widget creates a RecyclerView ViewHolder for its message
 * type, and that holder's bind puts one message onto its view.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

abstract class ChatWidget<T extends ChatMessage> {

  abstract ViewHolder<T> create(ViewGroup parent);

  /**
   * Inflates with attachToRoot set to false, so the parent's layout params apply while
   * RecyclerView attaches the view itself.
   */
  protected View inflate(final ViewGroup parent, final int layoutId) {
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }

  abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

    ViewHolder(final View itemView) {
      super(itemView);
    }

    abstract void bind(final T message);

    /**
     * Reads the context from the holder's item view, so no separate context has to be stored.
     */
    protected Context context() {
      return itemView.getContext();
    }
  }
}
