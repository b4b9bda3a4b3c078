/*
 * Names three font weights and an UNKNOWN value for the engine.
 */
package com.pelsarix.sdk.themeengine.preferences

enum class ThemeEngineTypeFonts {
    LIGHT,
    REGULAR,
    MEDIUM,
    UNKNOWN
}
