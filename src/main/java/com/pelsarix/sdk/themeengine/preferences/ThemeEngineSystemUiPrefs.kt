/*
 * Stores status bar and navigation bar colors, plus their icons-dark flags, as strings in the
 * engine's shared preferences. Each read of either property decodes the stored strings into a new
 * StatusBar or NavBar, and returns null when no parsable color is stored. Assigning a non-null
 * value only stages writes on one lazily created editor. Those writes, and the removals staged by
 * reset, reach storage only when save() calls apply(), so a read before that still sees the old
 * values.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import android.content.SharedPreferences
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineSystemUiPrefs(context: Context) {

    /**
     * The getter ignores the backing field and reads preferences every time. Assigning null stages
     * nothing, so it leaves the stored bar in place.
     */
    var statusBar: StatusBar? = null
        get() = statusBarOrNull()
        set(value) {
            field = value
            value?.run { saveStatusBar(this) }
        }

    var navigationBar: NavBar? = null
        get() = navBarOrNull()
        set(value) {
            field = value
            value?.run { saveNavBar(this) }
        }

    private val editor: SharedPreferences.Editor by lazy {
        context.enginePreferences().edit()
    }

    private val preferences: SharedPreferences by lazy {
        context.enginePreferences()
    }

    fun save() {
        editor.apply()
    }

    /**
     * This only stages the removals; call save() afterwards to persist them.
     */
    fun reset() {
        editor
            .remove("color-engine-status-bar-color")
            .remove("color-engine-status-bar-color-icons-dark")
            .remove("color-engine-navigation-bar-color")
            .remove("color-engine-navigation-bar-color-icons-dark")
    }

    /**
     * Colors are stored as decimal strings, so "-16777216" parses back to that Int. A missing or
     * non-numeric value yields null, which makes the whole bar null.
     */
    private fun getColorOrNull(colorKey: String) = preferences.getString(colorKey, null)?.toIntOrNull()

    private fun navBarOrNull(): NavBar? {
        val color = getColorOrNull("color-engine-navigation-bar-color")
        return if (color != null) {
            // A missing key gives null. toBoolean() returns true only for "true", ignoring case,
            // so any other text becomes false.
            val iconsDark = preferences.getString("color-engine-navigation-bar-color-icons-dark", null)?.toBoolean()
            NavBar(color, iconsDark)
        } else {
            null
        }
    }

    private fun statusBarOrNull(): StatusBar? {
        val color = getColorOrNull("color-engine-status-bar-color")
        return if (color != null) {
            val iconsDark = preferences.getString("color-engine-status-bar-color-icons-dark", null)?.toBoolean()
            StatusBar(color, iconsDark)
        } else {
            null
        }
    }

    private fun saveNavBar(navBar: NavBar) {
        editor.putString("color-engine-navigation-bar-color", navBar.color.toString())
        // A null iconsDark passes null to putString, which Android treats as removing the key.
        editor.putString("color-engine-navigation-bar-color-icons-dark", navBar.iconsDark?.toString())
    }

    private fun saveStatusBar(statusBar: StatusBar) {
        editor.putString("color-engine-status-bar-color", statusBar.color.toString())
        editor.putString("color-engine-status-bar-color-icons-dark", statusBar.iconsDark?.toString())
    }

}
