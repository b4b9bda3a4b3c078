/*
 * Loads a typeface from the fonts asset folder by partial file name, keeping each successful load
 * in a map keyed by the requested name.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.content.res.AssetManager
import android.graphics.Typeface

internal object FontHelper {

    private const val FONT_DIRECTORY = "fonts"

    private val cache = mutableMapOf<String, Typeface>()

    internal fun getFont(assetManager: AssetManager, fontName: String): Typeface? {
        return cache[fontName] ?: try {
            // If no asset name contains fontName, first throws and the catch returns null; such
            // misses are never cached, so later calls rescan.
            val file = assetManager.list(FONT_DIRECTORY)
                ?.filterNotNull()
                ?.first { it.contains(fontName) }
            Typeface.createFromAsset(assetManager, "$FONT_DIRECTORY/${file}")
                ?.also { cache[fontName] = it }
        } catch (e: Exception) {
            null
        }
    }
}
