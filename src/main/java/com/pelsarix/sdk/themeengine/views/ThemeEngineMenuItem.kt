/*
 * Action menu item view that recolors its icon and title with the engine's toolbar icons color, or
 * the primary color when that is absent. Setting an icon tints the drawable and every compound
 * drawable. It also installs a transformation method that colors the whole title and applies the
 * engine's medium font. Theme values are read lazily, once per view. If neither color exists, the
 * item keeps its default look.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.TransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineMenuItem(context: Context, attrs: AttributeSet? = null) : ActionMenuItemView(context, attrs) {

    private var icon: Drawable? = null

    private val colorPrimary by lazy { ThemeEngine.get().primaryColor }

    private val fontName by lazy { ThemeEngine.get().mediumFontName }

    private val menuItemColor by lazy { ThemeEngine.get().toolbarIconsColor }


    override fun setIcon(icon: Drawable?) {
        this.icon = icon
        super.setIcon(icon)

        // The toolbar icons color takes priority, so with both set the primary color is never used
        // here.
        val foregroundColor = menuItemColor ?: colorPrimary
        if (foregroundColor != null) {
            //Change Icons Color using tint
            icon?.tint(foregroundColor)

            //Change Text Color using SpannableString
            transformationMethod = changeColorUsingTransformation(foregroundColor)
            // Empty compound drawable slots are null and are skipped.
            compoundDrawables.forEach { drawable ->
                drawable?.run { tint(foregroundColor) }
            }
        }
    }

    private fun changeColorUsingTransformation(color: Int) = object : TransformationMethod {
        override fun getTransformation(source: CharSequence?, v: View?): CharSequence {
            // Null or empty titles become "", which avoids setting a span on zero-length text.
            if (source.isNullOrEmpty()) return ""
            fontName?.apply {
                // Setting the typeface here is a side effect of each transformation, so the font
                // is re-applied whenever the title is transformed.
                typeface = FontHelper.getFont(context.assets, this)
            }
            val spannableString = SpannableString(source.toString())
            // The span covers the full range with inclusive ends, so text inserted at either edge
            // also takes the color.
            spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableString
        }

        override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        }
    }

}
