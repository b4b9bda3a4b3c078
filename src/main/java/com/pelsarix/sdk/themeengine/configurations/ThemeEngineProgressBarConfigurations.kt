/*
 * Tints a ProgressBar with the engine's primaryColor through setTint, and does nothing when
 * primaryColor is null.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.widget.ProgressBar
import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineProgressBarConfigurations : ThemeEngineConfigurations<ProgressBar>(
    onApplyConfigurations = { helper ->
        val view = helper.view
        val color = helper.themeEngine.primaryColor
        color?.let {
            view.setTint(it)
        }
    }
)
