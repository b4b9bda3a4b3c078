/*
 * Tints an AppCompatRadioButton with the engine's primaryColor via setTint; unlike the checkbox
 * theming, its text color is left alone.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatRadioButton
import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineRadioButtonConfigurations : ThemeEngineConfigurations<AppCompatRadioButton>(
    onApplyConfigurations = { helper ->
        val view = helper.view

        val color = helper.themeEngine.primaryColor
        color?.let {
            view.setTint(it)
        }
    }
)
