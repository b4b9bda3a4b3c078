/*
 * Holds a status bar color and an optional dark-icons flag, which defaults to null.
 */
package com.pelsarix.sdk.themeengine.preferences

data class StatusBar(val color: Int, val iconsDark: Boolean? = null)
