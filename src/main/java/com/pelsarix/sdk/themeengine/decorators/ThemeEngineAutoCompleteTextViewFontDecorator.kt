/*
 * Sets a font on AppCompatAutoCompleteTextView views: ThemeEngineFontsDecorator picks the typeface
 * from the view's attributes and calls applyFont, which assigns it to the view.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

internal class ThemeEngineAutoCompleteTextViewFontDecorator :
    ThemeEngineFontsDecorator<AppCompatAutoCompleteTextView>() {

    override val type: Class<AppCompatAutoCompleteTextView>
        get() = AppCompatAutoCompleteTextView::class.java

    override fun applyFont(view: AppCompatAutoCompleteTextView, typeface: Typeface) {
        view.typeface = typeface
    }
}
