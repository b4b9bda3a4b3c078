/*
 * Colors an AppCompatButton from the engine's palette: primaryColor tints its background and
 * onPrimaryColor tints its text, and each step runs only when that engine color is not null.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatButton
import com.pelsarix.sdk.themeengine.helpers.setBackgroundTint
import com.pelsarix.sdk.themeengine.helpers.setTextColorTint

class ThemeEngineButtonConfigurations : ThemeEngineConfigurations<AppCompatButton>(
    onApplyConfigurations = { helper ->
        val view = helper.view

        val color = helper.themeEngine.primaryColor
        val color2 = helper.themeEngine.onPrimaryColor

        color?.let {
            view.setBackgroundTint(it)
        }

        color2?.let {
            view.setTextColorTint(it)
        }
    }
)
