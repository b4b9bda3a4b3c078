package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineViewInflaterDelegate

class PagerViewInflaterDelegate : ThemeEngineViewInflaterDelegate {

    /**
     * Matches on the fully qualified class name from the layout XML; returning null lets other
     * delegates or default inflation handle the tag.
     */
    override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {
        return when (name) {
            ChatBubbleLinearLayout::class.java.canonicalName -> ChatBubbleLinearLayout(context, attrs).also {
                tintBackground(it, attrs)
            }
            RequiredTextView::class.java.canonicalName -> RequiredTextView(context, attrs).also {
                // Each colour is applied only when the theme defines it, so an absent colour keeps
                // the view's default.
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.requiredColor(primaryColor.toInt()) }
                ThemeEngine.get().onBackgroundColor?.let { onBackgroundColor -> it.onBackgroundColor(onBackgroundColor.toInt()) }
            }
            OutlinedButton::class.java.canonicalName -> OutlinedButton(context, attrs).also {
                val primaryColor = ThemeEngine.get().primaryColor
                val onPrimaryColor = ThemeEngine.get().onPrimaryColor
                val backgroundColor = ThemeEngine.get().backgroundColor
                // The button is tinted only when a primary colour exists; the text and stroke
                // colours may be null and are passed on as they are.
                if (primaryColor != null) {
                    it.tintButton(
                        backgroundTint = primaryColor.toInt(),
                        textColor = onPrimaryColor,
                        strokeColor = backgroundColor,
                    )
                }
            }
            TintedImageView::class.java.canonicalName -> TintedImageView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.tintColor = primaryColor.toInt() }
            }
            LinkTextView::class.java.canonicalName -> LinkTextView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.linkColor = primaryColor.toInt() }
            }
            else -> null
        }
    }
}
