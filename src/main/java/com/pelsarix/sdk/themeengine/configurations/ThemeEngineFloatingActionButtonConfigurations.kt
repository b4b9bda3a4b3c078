/*
 * Tints a FloatingActionButton with the engine's primaryColor through the tint helper; when
 * primaryColor is null, no tint is applied.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineFloatingActionButtonConfigurations :
    ThemeEngineConfigurations<FloatingActionButton>(
        onApplyConfigurations = { helper ->
            val container = helper.view

            val color = helper.themeEngine.primaryColor
            color?.let {
                container.tint(it)
            }
        }
    )
