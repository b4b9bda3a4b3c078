/*
 * Contract for code that styles a view from its attribute set.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.util.AttributeSet
import android.view.View

interface ThemeEngineDecorator {

    fun decorate(view: View, attrs: AttributeSet?)
}
