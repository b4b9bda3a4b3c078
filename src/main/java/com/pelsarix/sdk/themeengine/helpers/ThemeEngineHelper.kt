/*
 * Bundles a view with its theme engine and optional inflation attributes as one value.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.util.AttributeSet
import android.view.View
import com.pelsarix.sdk.themeengine.ThemeEngine

data class ThemeEngineHelper<T : View>(
    val view: T,
    val themeEngine: ThemeEngine,
    val attributeSet: AttributeSet? = null
)
