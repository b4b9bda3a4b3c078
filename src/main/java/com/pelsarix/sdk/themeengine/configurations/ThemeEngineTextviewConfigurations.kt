/*
 * Tints an AppCompatTextView with the on-background color, doing nothing when that color is null.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatTextView
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.tint

internal class ThemeEngineTextviewConfigurations :
    ThemeEngineConfigurations<AppCompatTextView>(
        onApplyConfigurations = { with(it) {
            // Reads from ThemeEngine.get() instead of the themeEngine that the other
            // configurations use.
            val color = ThemeEngine.get().onBackgroundColor
            if (color != null) {
                view.tint(color)
            }
        } }
    )
