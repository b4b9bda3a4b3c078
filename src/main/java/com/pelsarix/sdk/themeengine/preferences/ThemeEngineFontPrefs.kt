/*
 * Persists three font names, light, regular and medium, as strings in the engine's shared
 * preferences. Setters stage names on one shared editor, save() applies the batch, and reset()
 * stages removal of all three keys. Getters read the stored value directly, so a name that is set
 * but not saved is not returned yet.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import android.content.SharedPreferences
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineFontPrefs(context: Context) {
    private val editor: SharedPreferences.Editor by lazy { context.enginePreferences().edit() }
    private val preferences: SharedPreferences by lazy { context.enginePreferences() }

    var lightFont: String? = null
        get() = getFontNameOrNull(COLOR_ENGINE_KEY_LIGHT_FONT)
        set(value) {
            field = value
            // Null is ignored here rather than removing the key.
            value?.let { editor.putString(COLOR_ENGINE_KEY_LIGHT_FONT, value) }
        }

    var regularFont: String? = null
        get() = getFontNameOrNull(COLOR_ENGINE_KEY_REGULAR_FONT)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_REGULAR_FONT, value) }
        }

    var mediumFont: String? = null
        get() = getFontNameOrNull(COLOR_ENGINE_KEY_MEDIUM_FONT)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_MEDIUM_FONT, value) }
        }

    fun save() {
        editor.apply()
    }

    fun reset() {
        with(editor) {
            remove(COLOR_ENGINE_KEY_LIGHT_FONT)
            remove(COLOR_ENGINE_KEY_MEDIUM_FONT)
            remove(COLOR_ENGINE_KEY_REGULAR_FONT)
        }
    }

    /**
     * Returns the name exactly as stored, with no check that such a font exists.
     */
    private fun getFontNameOrNull(fontKey: String): String? = preferences.getString(fontKey, null)
}
