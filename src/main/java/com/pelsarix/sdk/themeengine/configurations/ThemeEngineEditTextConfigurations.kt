/*
 * Themes an AppCompatEditText from the engine's palette. onBackgroundColor sets the text color
 * and, through tintHintWithAlpha, the hint color. primaryColor tints the background, the text
 * highlight and the cursor.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatEditText
import com.pelsarix.sdk.themeengine.helpers.tintBackground
import com.pelsarix.sdk.themeengine.helpers.tintCursor
import com.pelsarix.sdk.themeengine.helpers.tintHighlightColor
import com.pelsarix.sdk.themeengine.helpers.tintHintWithAlpha

class ThemeEngineEditTextConfigurations : ThemeEngineConfigurations<AppCompatEditText>(
    onApplyConfigurations = { helper ->
        val container = helper.view
        val color = helper.themeEngine.primaryColor
        val color2 = helper.themeEngine.onBackgroundColor
        color2?.let {
            container.setTextColor(it)
            container.tintHintWithAlpha(it)
        }
        color?.let {
            // This group and the one above are independent: a null primaryColor skips only these
            // three tints, and the text and hint colors are still applied.
            container.tintBackground(it)
            container.tintHighlightColor(it)
            container.tintCursor(it)
        }
    }
)
