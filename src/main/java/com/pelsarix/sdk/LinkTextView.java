/*
 * Text view that shows a base text followed by a separately styled link text. Every setter stores
 * its piece and calls updateText, which rebuilds the whole displayed text from originalText,
 * linkText and linkColor. The link text can also come from the linkText XML attribute, which is
 * read only outside the layout editor.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

public class LinkTextView extends AppCompatTextView {
  private CharSequence originalText;
  private CharSequence linkText;
  private Integer linkColor;

  public LinkTextView(Context context) {
    super(context);

    init();
  }

  public LinkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();

    if ( ! isInEditMode()) {
      customize(attrs);
    }
  }

  public LinkTextView(
      Context context, AttributeSet attrs, int defStyleAttr
  ) {
    super(context, attrs, defStyleAttr);

    init();

    if ( ! isInEditMode()) {
      customize(attrs);
    }
  }

  private void customize(
      AttributeSet attributeSet
  ) {
    TypedArray a = getContext().obtainStyledAttributes(
        attributeSet,
        R.styleable.LinkTextView);
    String linkText = a.getString(R.styleable.LinkTextView_linkText);
    if (linkText!=null && linkText.length() > 0){
      setLinkText(linkText);
    }
    a.recycle();
  }

  private SpannableString formatString(
      @NonNull CharSequence text, int style, @Nullable Typeface typeface
  ) {
    final SpannableString ss = new SpannableString(text);

    // With a typeface, the span also carries that typeface and linkColor, which stays null until
    // setLinkColor is called; otherwise only the style resource applies.
    final TextAppearanceSpan span = typeface != null
        ? new CustomTextAppearanceSpan(getContext(), style, typeface, linkColor)
        : new TextAppearanceSpan(getContext(), style);

    ss.setSpan(
        span,
        0,
        text.length(),
        0);

    return ss;
  }

  private void init() {
    // Captures any text already set by the superclass constructor, such as from XML, as the base
    // text.
    originalText = this.getText();
  }

  private boolean isNotEmpty(@Nullable CharSequence charSequence) {
    return charSequence != null && charSequence.length() > 0;
  }

  public void setLinkColor(int linkColor) {
    this.linkColor = linkColor;
    updateText();
  }

  public void setLinkPart(@StringRes int resId) {
    setLinkText(getResources().getString(resId));
  }

  public void setLinkText(
      CharSequence linkText) {
    this.linkText = linkText;

    updateText();
  }

  public void setText(@NonNull String originalText) {
    this.originalText = originalText;

    updateText();
  }

  public void updateText() {
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder().append(originalText);

    // A space joins the parts only when both are non-empty; e.g. Read terms plus here gives Read
    // terms here.
    if ((isNotEmpty(originalText) && isNotEmpty(linkText))) stringBuilder.append(" ");

    if (isNotEmpty(linkText)) {
      stringBuilder.append(formatString(
          linkText, R.style.Pager_Design_LinkText, getTypeface())
      );
    }

    // The argument's static type is CharSequence, so this calls TextView's setText rather than the
    // String overload above, which would loop back into updateText.
    setText(stringBuilder.subSequence(0, stringBuilder.length()));

    invalidate();
    requestLayout();
  }
}
