/*
 * Decorates ImageView for the theme engine: when the TintedImageView tintEnabled attribute is
 * true, apply tints the image with the theme's on-background color, and otherwise leaves the view
 * unchanged.
 */
package com.pelsarix.sdk

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.widget.ImageView

import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerImageViewTintDecorator : ThemeEngineAttributeSetDecorator<ImageView>() {

    override fun styleable() = R.styleable.TintedImageView

    override fun defStyle() = 0

    override fun defStyleRes() = 0

    override val type = ImageView::class.java

    override fun apply(view: ImageView, typedArray: TypedArray) {
        val shouldTint = typedArray.getBoolean(R.styleable.TintedImageView_tintEnabled, false)

        if (shouldTint) {
            // Either the theme or its color may be null, and then no tint is set; valueOf applies
            // one color to every state.
            Pager.pagerUITheme()?.onBackgroundColor()?.let {
                view.imageTintList = ColorStateList.valueOf(it.toInt())
            }
        }
    }
}
