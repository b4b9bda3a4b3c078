/*
 * Applies the base text appearance from a style resource, then overrides the typeface and, when
 * one is given, the color. It does this on both the draw paint and the measure paint, so measured
 * width matches what is rendered. Bold or italic that the previous typeface had but the new one
 * lacks is simulated on the paint.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

public class CustomTextAppearanceSpan extends TextAppearanceSpan {

    private final Integer mColor;
    private final Typeface mTypeface;

    public CustomTextAppearanceSpan(Context context, int appearance, Typeface typeface, Integer color) {
        super(context, appearance);
        mTypeface = typeface;
        mColor = color;
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }
        // Gives the style bits the old typeface had that tf lacks; for example, an old BOLD_ITALIC
        // with tf NORMAL sets both bits, so both are faked. tf must be non-null.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            // A negative horizontal skew slants the glyphs to imitate italic when the typeface has
            // no italic style.
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mColor != null) {
            ds.setColor(mColor);
        }
        applyCustomTypeFace(ds, mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        if (mColor != null) {
            paint.setColor(mColor);
        }
        applyCustomTypeFace(paint, mTypeface);
    }
}
