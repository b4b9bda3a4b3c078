/*
 * Toolbar that applies the engine's regular font to its title on attach and on each title change.
 * Unless the disableIconTint attribute is set, it also tints the navigation icon with the toolbar
 * icons color, or the primary color when that is absent. navIconColor stays null until attach, so
 * icons set before then pass through untinted. On attach, the current icon is set again through
 * the override so that it gets tinted. The font name is read on every use, while the colors are
 * read once.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.helpers.changeTypefaceFont
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    private var disableIconTint: Boolean

    private var navIconColor: Int? = null

    init {
        disableIconTint = if (attrs != null) {
            // The typed array is recycled right after reading, as the platform requires.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeEngineToolbar)
            val disableTint = ta.getBoolean(R.styleable.ThemeEngineToolbar_disableIconTint, false)
            ta.recycle()
            disableTint
        } else {
            false
        }
    }

    /**
     * A custom getter, so each call asks the engine again instead of caching.
     */
    private val regularFontName get() = ThemeEngine.get().regularFontName

    private val colorPrimary by lazy { ThemeEngine.get().primaryColor }

    private val iconsColor by lazy { ThemeEngine.get().toolbarIconsColor }

    override fun setNavigationIcon(icon: Drawable?) {
        if (navIconColor == null) {
            super.setNavigationIcon(icon)
            return
        }
        navIconColor?.run {
            super.setNavigationIcon(icon.tint(this))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTypefaceFont()

        if (disableIconTint) return
        // If both colors are null, navIconColor stays null and later icons are not tinted.
        navIconColor = iconsColor ?: colorPrimary
        navigationIcon?.apply {
            // Reassigning the same icon routes it through setNavigationIcon, which now tints it.
            navigationIcon = this
        }
    }

    override fun setTitle(resId: Int) {
        super.setTitle(resId)
        applyTypefaceFont()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        applyTypefaceFont()
    }

    private fun applyTypefaceFont() {
        regularFontName?.run {
            val font = FontHelper.getFont(context.assets, this)
            font?.run {
                changeTypefaceFont(this)
            }
        }
    }
}
