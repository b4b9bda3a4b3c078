/*
 * Recolors a TextView's text, links and highlight from theme values. The work runs in the
 * propagateAttrs lambda set at construction: it reads the raw textColor, textColorLink and
 * textColorHighlight values from the view's attributes and resolves each one by name through
 * ThemeEngine.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray
import android.widget.TextView
import androidx.appcompat.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.adjustAlpha
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName

internal class ThemeEngineTextColorDecorator : ThemeEngineAttributeSetDecorator<TextView>() {

    override fun defStyle(): Int = android.R.attr.textViewStyle

    override fun defStyleRes(): Int = 0

    override fun styleable(): IntArray = R.styleable.TextAppearance

    override val type: Class<TextView>
        get() = TextView::class.java

    init {
        propagateAttrs = { view, attrs ->
            val wizard = ThemeEngineAttrWizard(view.context, attrs)

            val textColorRes = wizard.getRawValue(android.R.attr.textColor)
            val textColorLinkRes = wizard.getRawValue(android.R.attr.textColorLink)
            val textColorHighlightRes = wizard.getRawValue(android.R.attr.textColorHighlight)

            val textColor = ThemeEngine.get().valueForAttrName(textColorRes)
            val textColorLink = ThemeEngine.get().valueForAttrName(textColorLinkRes)
            val textColorHighlight =
                ThemeEngine.get().valueForAttrName(textColorHighlightRes)

            textColor?.let {
                // A value that does not resolve stays null, and that color is left as the view
                // already had it.
                view.setTextColor(it)
            }

            textColorLink?.let {
                view.setLinkTextColor(it)
            }

            textColorHighlight?.let {
                // The highlight color is passed through adjustAlpha with a factor of 0.68 before
                // it is set.
                view.setHighlightColor(it.adjustAlpha(0.68f))
            }

        }

    }

    /**
     * Empty: the TypedArray path does nothing here, because all coloring happens in
     * propagateAttrs.
     */
    override fun apply(view: TextView, typedArray: TypedArray) {

    }
}
