/*
 * Image view that can tint its drawable with one color, by default the theme's colorPrimary. Every
 * constructor calls init to store that color, and the XML constructors then read the tintEnabled
 * attribute, which defaults to false. Both setters end in updateTintColor, which applies the
 * stored color only while tinting is enabled and clears the tint otherwise. A color set while
 * tinting is disabled therefore shows once tinting is enabled.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

public class TintedImageView extends AppCompatImageView {
    private ColorStateList colorList;
    private boolean tintEnabled = false;

    public TintedImageView(Context context) {
        super(context);
        init();
    }

    public TintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        customize(attrs);
    }

    public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        customize(attrs);
    }

    private void customize(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TintedImageView);
        setTintEnabled(array.getBoolean(R.styleable.TintedImageView_tintEnabled, false));
        array.recycle();
    }

    private int getPrimaryColor() {
        TypedValue typedValue = new TypedValue();

        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[] { androidx.appcompat.R.attr.colorPrimary });
        // Index 0 is colorPrimary, the only attribute requested; 0 is returned when it does not
        // resolve.
        int colorPrimary = a.getColor(0, 0);

        a.recycle();

        return colorPrimary;
    }

    private void init() {
        setTintColor(getPrimaryColor());
    }

    private void updateTintColor(){
        setImageTintList(tintEnabled ? colorList : null);
        invalidate();
    }

    public void setTintColor(int color) {
        colorList = ColorStateList.valueOf(color);
        updateTintColor();
    }

    public void setTintEnabled(boolean enabledTint) {
        this.tintEnabled = enabledTint;
        updateTintColor();
    }
}
