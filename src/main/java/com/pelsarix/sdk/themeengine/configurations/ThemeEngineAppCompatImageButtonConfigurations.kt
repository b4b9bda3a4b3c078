/*
 * Tints an AppCompatImageButton's image from the android:tint attribute in its layout attributes.
 * ThemeEngineAttrWizard reads the raw attribute value, the theme engine maps it to a color, and
 * that color becomes a single-color image tint list.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageButton
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName

class ThemeEngineAppCompatImageButtonConfigurations :
    ThemeEngineConfigurations<AppCompatImageButton>(
        onApplyConfigurations = { helper ->
            val view = helper.view
            val attrSet = helper.attributeSet

            val attributeValue = attrSet.let {
                val wizard = ThemeEngineAttrWizard(view.context, it)
                // This raw value is the key handed to valueForAttrName, which turns it into a
                // color.
                wizard.getRawValue(android.R.attr.tint)
            }

            helper.themeEngine
                .valueForAttrName(attributeValue)
                ?.let {
                    // Skipped when valueForAttrName returns null, so the button keeps the image
                    // tint it already had.
                    view.imageTintList = ColorStateList.valueOf(it)
                }
        }
    )
