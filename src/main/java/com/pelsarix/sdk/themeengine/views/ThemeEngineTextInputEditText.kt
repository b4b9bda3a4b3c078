/*
 * Edit text that tints its background with the engine's primary color once attached to a window.
 * It tints again on every drawable state refresh, so focus or press state changes do not drop the
 * tint. currentColor stays null until attach, so refreshes before then do nothing.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.tintBackgroundWrapper

class ThemeEngineTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var currentColor : Int? = null

    private val colorPrimary by lazy { ThemeEngine.get().primaryColor }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currentColor = colorPrimary
        colorPrimary?.run {
            tintBackgroundWrapper(this)
        }
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        currentColor?.run {
            tintBackgroundWrapper(this)
        }
    }

}
