/*
 * Base for decorators that set a typeface on a view from its typeFont attribute. apply reads that
 * attribute as an enum, maps LIGHT, REGULAR or MEDIUM to a font name held by ThemeEngine, loads
 * that font from the view's assets through FontHelper, and hands the result to the subclass's
 * applyFont.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray
import android.graphics.Typeface
import android.view.View
import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineTypeFonts

internal abstract class ThemeEngineFontsDecorator<T : View> :
    ThemeEngineAttributeSetDecorator<T>() {

    override fun defStyle() = 0

    override fun defStyleRes() = 0

    abstract fun applyFont(view: T, typeface: Typeface)

    /**
     * Each font name is fetched from ThemeEngine once per decorator instance, on first use.
     */
    private val lightFontName: String? by lazy {
        ThemeEngine.get().lightFontName
    }

    private val regularFontName: String? by lazy {
        ThemeEngine.get().regularFontName
    }

    private val mediumFontName: String? by lazy {
        ThemeEngine.get().mediumFontName
    }

    override fun styleable(): IntArray = R.styleable.ThemeEngine_Decorator

    override fun apply(view: T, typedArray: TypedArray) {
        // UNKNOWN is returned when typeFont is absent, falls to the else branch, and so no font is
        // set.
        val initValue = ThemeEngineTypeFonts.UNKNOWN
        val typeFonts = getEnum(
            typedArray,
            R.styleable.ThemeEngine_Decorator_typeFont,
            initValue
        )
        typeFonts?.let { nonNullTypeFonts ->
            val name = when (nonNullTypeFonts) {
                ThemeEngineTypeFonts.LIGHT -> lightFontName
                ThemeEngineTypeFonts.REGULAR -> regularFontName
                ThemeEngineTypeFonts.MEDIUM -> mediumFontName
                else -> null
            }
            name?.let { nonNullName ->
                val assets = view.context.assets
                val typeface = FontHelper.getFont(assets, nonNullName)
                // If FontHelper yields no typeface, the view keeps its current font.
                typeface?.let {
                    applyFont(view, typeface)
                }
            }
        }
    }

    // Reads an enum attribute stored by ordinal, falling back to the default when unset.
    private inline fun <reified E : Enum<E>> getEnum(
        typedArray: TypedArray,
        index: Int,
        default: E
    ): E? {
        // -1 marks an unset attribute; a stored 2 selects enumValues<E>()[2], the third constant
        // in declaration order.
        val value = typedArray.getInt(index, -1)
        return if (value >= 0) enumValues<E>()[value] else default
    }
}
