/*
 * Holds the optional configuration blocks that the builder DSL in ThemeEngine.create fills in. It
 * also provides standalone functions that construct a prefs object and run a block on it.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineButtonPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineColorPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineFontPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineSystemUiPrefs

/**
 * Each null property makes create reset and save that prefs group without changing it in between.
 */
class ThemeEngineBuildHelper(
    var colors : ((ThemeEngineColorPrefs) -> Unit)? = null,
    var systemUiColors : ((ThemeEngineSystemUiPrefs) -> Unit)? = null,
    var fonts : ((ThemeEngineFontPrefs) -> Unit)? = null,
    var buttons : ((ThemeEngineButtonPrefs) -> Unit)? = null,
)

/**
 * Unlike create, these functions call neither reset nor save. They construct the prefs object, run
 * func on it and return it.
 */
fun colors(context: Context, func: (ThemeEngineColorPrefs) -> Unit) : ThemeEngineColorPrefs {
    val colors = ThemeEngineColorPrefs(context)
    func(colors)
    return colors
}

fun systemUiColors(context: Context, func: (ThemeEngineSystemUiPrefs) -> Unit) : ThemeEngineSystemUiPrefs {
    val systemUiColors = ThemeEngineSystemUiPrefs(context)
    func(systemUiColors)
    return systemUiColors
}

fun fonts(context: Context, func: (ThemeEngineFontPrefs) -> Unit) : ThemeEngineFontPrefs {
    val fonts = ThemeEngineFontPrefs(context)
    func(fonts)
    return fonts
}
