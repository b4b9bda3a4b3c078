/*
 * Tints an AppCompatCheckBox's control with primaryColor and sets its label text to
 * onBackgroundColor; each step is skipped when its engine color is null.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatCheckBox
import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineCheckBoxConfigurations : ThemeEngineConfigurations<AppCompatCheckBox>(
    onApplyConfigurations = { helper ->
        val view = helper.view

        val color = helper.themeEngine.primaryColor
        val color2 = helper.themeEngine.onBackgroundColor

        color?.let {
            view.setTint(it)
        }

        color2?.let {
            view.setTextColor(it)
        }
    }
)
