/*
 * Adds no styling of its own to AppCompatAutoCompleteTextView, so apply only runs the engine's
 * decorators on it.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class ThemeEngineAppCompatAutoCompleteTextViewConfigurations :
    ThemeEngineConfigurations<AppCompatAutoCompleteTextView>(
        onApplyConfigurations = { }
    )
