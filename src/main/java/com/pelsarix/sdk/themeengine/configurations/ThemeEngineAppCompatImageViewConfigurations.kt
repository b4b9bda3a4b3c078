/*
 * Tints an AppCompatImageView's background from the android:backgroundTint attribute in its layout
 * attributes. ThemeEngineAttrWizard reads the raw attribute value, the theme engine maps it to a
 * color, and that color becomes the background tint list.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName

class ThemeEngineAppCompatImageViewConfigurations :
    ThemeEngineConfigurations<AppCompatImageView>(
        onApplyConfigurations = { helper ->
            val view = helper.view
            val attrSet = helper.attributeSet

            val attributeValue = attrSet.let {
                val wizard = ThemeEngineAttrWizard(view.context, it)
                // The raw value is only a lookup key here; valueForAttrName does the mapping to an
                // engine color.
                wizard.getRawValue(android.R.attr.backgroundTint)
            }

            helper.themeEngine
                .valueForAttrName(attributeValue)
                ?.let {
                    // ColorStateList.valueOf gives one color for every state, so pressed or
                    // disabled states get no separate tint.
                    view.backgroundTintList = ColorStateList.valueOf(it)
                }
        }
    )
