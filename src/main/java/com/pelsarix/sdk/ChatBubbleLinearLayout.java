package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The layout of a chat bubble; the view inflater tints its background from the chat theme
 * (attribute chatBackgroundColor: outgoing or incoming).
 */
public class ChatBubbleLinearLayout extends LinearLayout {

  public ChatBubbleLinearLayout(Context context) {
    super(context);
  }

  /**
   * This is the constructor layout inflation calls, so the class can be used from XML.
   */
  public ChatBubbleLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
