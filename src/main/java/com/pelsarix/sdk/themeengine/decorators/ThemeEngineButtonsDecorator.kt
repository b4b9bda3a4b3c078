/*
 * Applies the theme's button height and corner radius to AppCompatButton views whose attributes
 * opt in through boolean flags. apply receives a TypedArray read from the ThemeEngine_Decorator
 * styleable, and the two sizes come from ThemeEngine.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray
import androidx.appcompat.widget.AppCompatButton
import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.changeButtonHeight
import com.pelsarix.sdk.themeengine.helpers.changeCornerRadius

internal class ThemeEngineButtonsDecorator :
    ThemeEngineAttributeSetDecorator<AppCompatButton>() {

    /**
     * Read once from ThemeEngine on first use, then kept for the life of this decorator instance.
     */
    private val buttonHeight: Float? by lazy {
        ThemeEngine.get().buttonHeight
    }

    private val buttonCornerRadius: Float? by lazy {
        ThemeEngine.get().buttonCornerRadius
    }

    override fun defStyle(): Int = 0

    override fun defStyleRes(): Int = 0

    override fun styleable(): IntArray = R.styleable.ThemeEngine_Decorator

    override val type: Class<AppCompatButton>
        get() = AppCompatButton::class.java

    override fun apply(view: AppCompatButton, typedArray: TypedArray) {

        val cornerRadius =
            typedArray.getBoolean(R.styleable.ThemeEngine_Decorator_buttonCorner, false)

        // Both flags default to false, so an unset attribute leaves the button unchanged; this
        // local shadows the property, which is why the property is reached below as
        // this.buttonHeight.
        val buttonHeight =
            typedArray.getBoolean(R.styleable.ThemeEngine_Decorator_buttonHeight, false)


        if (buttonHeight) {
            this.buttonHeight?.toFloat()?.let {
                view.changeButtonHeight(it)
            }
        }

        if (cornerRadius) {
            buttonCornerRadius?.toFloat()?.let {
                view.changeCornerRadius(it)
            }
        }

    }
}
