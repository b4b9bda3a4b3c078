/*
 * Tints a SwitchCompat with the theme engine's primary color, leaving the switch untouched when no
 * primary color is set.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.SwitchCompat
import com.pelsarix.sdk.themeengine.helpers.setTint

internal class ThemeEngineSwitchCompatConfigurations : ThemeEngineConfigurations<SwitchCompat>(
    onApplyConfigurations = { with(it) {
        view.apply {
            themeEngine.primaryColor?.let { setTint(it) }
        }
    } }
)
