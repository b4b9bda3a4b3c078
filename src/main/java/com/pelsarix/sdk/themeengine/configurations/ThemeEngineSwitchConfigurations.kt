/*
 * Tints a platform Switch with the theme engine's primary color; a null primary color leaves it
 * unchanged.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.widget.Switch
import com.pelsarix.sdk.themeengine.helpers.setTint

internal class ThemeEngineSwitchConfigurations : ThemeEngineConfigurations<Switch>(
    onApplyConfigurations = { with(it) {
        view.apply {
            themeEngine.primaryColor?.let { setTint(it) }
        }
    } }
)
