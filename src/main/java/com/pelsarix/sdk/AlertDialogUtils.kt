/*
 * Recolours the dialog's negative, positive and neutral buttons with the theme engine's primary
 * colour, doing nothing when theming is off or no colour is set.
 */
package com.pelsarix.sdk

import androidx.appcompat.app.AlertDialog
import com.pelsarix.sdk.themeengine.ThemeEngine

fun AlertDialog.applyTheme() {
    val themeEngine = ThemeEngine.get()
    if (!themeEngine.enabled) return
    themeEngine.primaryColor?.let { color ->
        getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(color)
        getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(color)
        getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(color)
    }
}
