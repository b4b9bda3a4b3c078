/*
 * Sets a Toolbar's background and title colors from the theme engine's toolbar-specific colors,
 * applying each only when it is non-null, so an unset color keeps the toolbar's existing value.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.Toolbar

internal class ThemeEngineToolbarConfigurations : ThemeEngineConfigurations<Toolbar>(
    onApplyConfigurations = { with(it) {
        view.apply {
            val backgroundColor = themeEngine.toolbarBackgroundColor
            val toolbarTitleColor = themeEngine.toolbarTitleColor
            if (backgroundColor != null) {
                setBackgroundColor(backgroundColor)
            }

            if (toolbarTitleColor != null) {
                setTitleTextColor(toolbarTitleColor)
            }
        }
    } },
)
