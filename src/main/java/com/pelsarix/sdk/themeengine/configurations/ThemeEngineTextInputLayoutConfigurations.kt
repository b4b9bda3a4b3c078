/*
 * Styles a TextInputLayout: the primary color goes through the tint helper and the on-background
 * color becomes the default hint color, each skipped when null.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.content.res.ColorStateList
import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.helpers.tint

internal class ThemeEngineTextInputLayoutConfigurations : ThemeEngineConfigurations<TextInputLayout>(
    onApplyConfigurations = { with(it) {
        val editText = view
        val primaryColor = themeEngine.primaryColor
        val onBackgroundColor = themeEngine.onBackgroundColor

        if (primaryColor != null) {
            editText.tint(primaryColor)
        }

        if (onBackgroundColor != null) {
            // ColorStateList.valueOf builds a single-color list, so every view state gets the same
            // hint color.
            editText.defaultHintTextColor = ColorStateList.valueOf(onBackgroundColor)
        }
    } }
)
