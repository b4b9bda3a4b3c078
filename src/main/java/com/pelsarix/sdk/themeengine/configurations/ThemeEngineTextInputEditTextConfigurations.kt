/*
 * Colors a TextInputEditText from two theme engine colors, each applied on its own: the primary
 * color drives the background, text highlight and cursor, while the on-background color sets the
 * text and hint colors.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.themeengine.helpers.tintBackgroundWrapper
import com.pelsarix.sdk.themeengine.helpers.tintCursor
import com.pelsarix.sdk.themeengine.helpers.tintHighlightColor
import com.pelsarix.sdk.themeengine.helpers.tintHintWithAlpha

internal class ThemeEngineTextInputEditTextConfigurations : ThemeEngineConfigurations<TextInputEditText>(
    onApplyConfigurations = { with(it) {
        val editText = view
        val primaryColor = themeEngine.primaryColor
        val onBackgroundColor = themeEngine.onBackgroundColor

        if (primaryColor != null) {
            editText.apply {
                tintBackgroundWrapper(primaryColor)
                tintHighlightColor(primaryColor)
                tintCursor(primaryColor)
            }
        }

        // This check is independent of the primary-color branch, so a theme that sets only one of
        // the two colors still gets that one applied.
        if (onBackgroundColor != null) {
            editText.apply {
                setTextColor(onBackgroundColor)
                tintHintWithAlpha(onBackgroundColor)
            }
        }
    } }
)
