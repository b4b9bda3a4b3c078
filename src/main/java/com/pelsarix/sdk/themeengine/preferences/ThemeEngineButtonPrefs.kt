/*
 * Stores two button dimensions, corner radius and height, as floats in the engine's shared
 * preferences. Setters stage values on one lazily created editor, save() applies them, and reset()
 * stages removal of both keys. Getters read the stored preferences, not the pending edits.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import android.content.SharedPreferences
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineButtonPrefs(context: Context) {
    private val editor: SharedPreferences.Editor by lazy { context.enginePreferences().edit() }
    private val preferences: SharedPreferences by lazy { context.enginePreferences() }
    var cornerRadius: Float? = null
        get() = getButtonDimensionOrNull(COLOR_ENGINE_KEY_BUTTON_CORNER_RADIUS)
        set(value) {
            field = value
            // Assigning null stages nothing, so any stored value stays until reset() and save().
            value?.let { editor.putFloat(COLOR_ENGINE_KEY_BUTTON_CORNER_RADIUS, it) }
        }

    var height: Float? = null
        get() = getButtonDimensionOrNull(COLOR_ENGINE_KEY_BUTTON_HEIGHT)
        set(value) {
            field = value
            value?.let { editor.putFloat(COLOR_ENGINE_KEY_BUTTON_HEIGHT, it) }
        }

    fun save() {
        editor.apply()
    }

    fun reset() {
        with(editor) {
            remove(COLOR_ENGINE_KEY_BUTTON_CORNER_RADIUS)
            remove(COLOR_ENGINE_KEY_BUTTON_HEIGHT)
        }
    }

    // -1 stands for a dimension that was never stored
    private fun getButtonDimensionOrNull(buttonKey: String): Float? {
        val dimensionValue = preferences.getFloat(buttonKey, -1f)
        // A stored value of exactly -1f also reads back as null.
        return if (dimensionValue == -1f) null else dimensionValue
    }
}
