package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label that ends with a coloured asterisk while its field is required (attribute "required").
 */
public class RequiredTextView extends AppCompatTextView {

  private static final String MARK = " *";

  private CharSequence label;
  private boolean required;
  @ColorInt private Integer requiredColor;

  public RequiredTextView(Context context) {
    this(context, null);
  }

  public RequiredTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RequiredTextView, 0, 0);
      try {
        required = array.getBoolean(R.styleable.RequiredTextView_required, false);
      } finally {
        array.recycle();
      }
    }
    render();
  }

  @Override public void setText(CharSequence text, BufferType type) {
    label = text;
    if (label == null) {
      super.setText(text, type);
    } else {
      super.setText(marked(text), type);
    }
  }

  void setRequired(boolean required) {
    this.required = required;
    render();
  }

  void requiredColor(@ColorInt int color) {
    this.requiredColor = color;
    render();
  }

  void onBackgroundColor(@ColorInt int color) {
    setTextColor(color);
  }

  private void render() {
    if (label != null) {
      super.setText(marked(label), BufferType.NORMAL);
    }
  }

  private CharSequence marked(CharSequence text) {
    if (!required) {
      return text;
    }
    SpannableStringBuilder builder = new SpannableStringBuilder(text).append(MARK);
    if (requiredColor != null) {
      builder.setSpan(new ForegroundColorSpan(requiredColor), text.length(), builder.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }
}
