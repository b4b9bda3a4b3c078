/*
 * Sets a font on any TextView; the shared font decorator resolves the typeface from attributes and
 * calls applyFont.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface
import android.widget.TextView

internal class ThemeEngineTextViewFontDecorator :
    ThemeEngineFontsDecorator<TextView>() {

    override val type: Class<TextView>
        get() = TextView::class.java

    override fun applyFont(view: TextView, typeface: Typeface) {
        view.typeface = typeface
    }
}
