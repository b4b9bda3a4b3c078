/*
 * Holds a navigation bar color and whether its icons are dark, which defaults to false.
 */
package com.pelsarix.sdk.themeengine.preferences

data class NavBar(val color: Int, val iconsDark: Boolean? = false)
