/*
 * Persists seven theme colors in the engine's shared preferences, each stored as the decimal
 * string of its Int value. Every setter stages its key on one lazily created editor. save()
 * applies that editor, and reset() stages removals on it. Every getter parses the stored string
 * back through getColorOrNull. Reads skip the editor, so a color that is set but not yet saved
 * still reads as the previous stored value.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import android.content.SharedPreferences
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineColorPrefs(context: Context) {
    /**
     * Created on first use and then reused, so all setters and reset() add to the same pending
     * batch until save().
     */
    private val editor: SharedPreferences.Editor by lazy { context.enginePreferences().edit() }
    private val preferences: SharedPreferences by lazy { context.enginePreferences() }

    var primaryColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_PRIMARY)
        set(value) {
            field = value
            // Stored as text: 0xFF000000.toInt() is written as "-16777216". A null assignment
            // leaves the stored entry untouched.
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_PRIMARY, it.toString()) }
        }

    var onPrimaryColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_ON_PRIMARY)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_ON_PRIMARY, it.toString()) }
        }

    var toolbarBackgroundColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_TOOLBAR_BACKGROUND)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_TOOLBAR_BACKGROUND, it.toString()) }
        }

    var toolbarTitleColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_TOOLBAR_TITLE)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_TOOLBAR_TITLE, it.toString()) }
        }

    var toolbarIconsColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_TOOLBAR_ICONS)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_TOOLBAR_ICONS, it.toString()) }
        }

    var backgroundColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_BACKGROUND)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_BACKGROUND, it.toString()) }
        }

    var onBackgroundColor: Int? = null
        get() = getColorOrNull(COLOR_ENGINE_KEY_COLOR_ON_BACKGROUND)
        set(value) {
            field = value
            value?.let { editor.putString(COLOR_ENGINE_KEY_COLOR_ON_BACKGROUND, it.toString()) }
        }

    /**
     * apply() writes the staged batch without blocking and returns no success result.
     */
    fun save() {
        editor.apply()
    }

    /**
     * Only stages removals until save().
     */
    fun reset() {
        with(editor) {
            remove(COLOR_ENGINE_KEY_COLOR_PRIMARY)
            remove(COLOR_ENGINE_KEY_COLOR_ON_PRIMARY)
            remove(COLOR_ENGINE_KEY_COLOR_TOOLBAR_BACKGROUND)
            remove(COLOR_ENGINE_KEY_COLOR_TOOLBAR_TITLE)
            remove(COLOR_ENGINE_KEY_COLOR_TOOLBAR_ICONS)
            remove(COLOR_ENGINE_KEY_COLOR_BACKGROUND)
            remove(COLOR_ENGINE_KEY_COLOR_ON_BACKGROUND)
        }
    }

    private fun getColorOrNull(colorKey: String): Int? {
        val colorValue = preferences.getString(colorKey, null) ?: return null
        // A missing key returns null at the elvis above. A string that is not a whole number, such
        // as "#FF0000", also yields null rather than throwing.
        return colorValue.toIntOrNull()
    }
}
