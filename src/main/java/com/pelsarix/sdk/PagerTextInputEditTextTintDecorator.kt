/*
 * Decorates TextInputEditText for the theme engine: the TintedTextView chatMessageColor attribute
 * chooses the chat theme's outgoing or incoming text color, which is used for the text and, at
 * half alpha, for the hint.
 */
package com.pelsarix.sdk

import android.content.res.TypedArray

import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerTextInputEditTextTintDecorator : ThemeEngineAttributeSetDecorator<TextInputEditText>() {

    override fun styleable() = R.styleable.TintedTextView

    override fun defStyle() = 0

    override fun defStyleRes() = 0

    override val type = TextInputEditText::class.java

    override fun apply(view: TextInputEditText, typedArray: TypedArray) {
        // 0 selects outgoing and 1 selects incoming; -1 is the default when the attribute is
        // absent, and it or any other value leaves the view untouched.
        when (typedArray.getInt(R.styleable.TintedTextView_chatMessageColor, -1)) {
            0 -> tintOutgoing(view)
            1 -> tintIncoming(view)
            else -> {}
        }
    }

    private fun tintIncoming(view: TextInputEditText) {
        Pager.pagerUITheme().pagerUIConfigChat()?.incoming()?.textColor()?.let {
            view.setTextColor(it.toInt())
            // adjustAlpha(0.5f) keeps the RGB and halves alpha, e.g. 0xFF336699 becomes 0x80336699
            // (255 * 0.5 = 127.5, which rounds to 128).
            view.setHintTextColor(it.toInt().adjustAlpha(0.5f))
        }
    }

    private fun tintOutgoing(view: TextInputEditText) {
        Pager.pagerUITheme().pagerUIConfigChat()?.outgoing()?.textColor()?.let {
            view.setTextColor(it.toInt())
            view.setHintTextColor(it.toInt().adjustAlpha(0.5f))
        }
    }
}
