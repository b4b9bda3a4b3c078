/*
 * Base for per-widget theming: a subclass passes a lambda that styles one view type, and apply
 * wraps the view, attributes and engine in a ThemeEngineHelper for that lambda.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.util.AttributeSet
import android.view.View
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineHelper

abstract class ThemeEngineConfigurations<T : View>(
    internal val onApplyConfigurations: (ThemeEngineHelper<T>) -> Unit
) {

    fun apply(
        view: T,
        attrs: AttributeSet?,
        engine: ThemeEngine
    ): T {
        onApplyConfigurations(ThemeEngineHelper(view, engine, attrs))
        // Decorators run after the lambda, in list order, so anything they set on the view
        // overrides the lambda's styling.
        engine.decorators.forEach {
            it.decorate(view, attrs)
        }
        return view
    }
}
