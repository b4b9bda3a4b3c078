/*
 * Decorates TextView for the theme engine: the TintedTextView chatMessageColor attribute picks the
 * outgoing (0) or incoming (1) chat text color, applied to both body and link text, while the -1
 * default or any other value keeps the XML styling.
 */
package com.pelsarix.sdk

import android.content.res.TypedArray
import android.widget.TextView

import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerTextViewTintDecorator : ThemeEngineAttributeSetDecorator<TextView>() {
    override fun styleable() = R.styleable.TintedTextView

    override fun defStyle() = 0

    override fun defStyleRes() = 0

    override val type = TextView::class.java

    override fun apply(view: TextView, typedArray: TypedArray) {
        when (typedArray.getInt(R.styleable.TintedTextView_chatMessageColor, -1)) {
            0 -> tintOutgoing(view)
            1 -> tintIncoming(view)
            else -> {}
        }
    }

    private fun tintIncoming(view: TextView) {
        Pager.pagerUITheme().pagerUIConfigChat()?.incoming()?.textColor()?.let {
            view.setTextColor(it.toInt())
            // Links get the same color as the body, so in a tinted message they do not stand out
            // in a separate link color.
            view.setLinkTextColor(it.toInt())
        }
    }

    private fun tintOutgoing(view: TextView) {
        Pager.pagerUITheme().pagerUIConfigChat()?.outgoing()?.textColor()?.let {
            view.setTextColor(it.toInt())
            view.setLinkTextColor(it.toInt())
        }
    }
}
