/*
 * Sets a font on Material Chip views; the shared font decorator picks the typeface and calls
 * applyFont with it.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface
import com.google.android.material.chip.Chip

internal class ThemeEngineChipFontDecorator :
    ThemeEngineFontsDecorator<Chip>() {

    override val type: Class<Chip>
        get() = Chip::class.java

    override fun applyFont(view: Chip, typeface: Typeface) {
        view.typeface = typeface
    }
}
