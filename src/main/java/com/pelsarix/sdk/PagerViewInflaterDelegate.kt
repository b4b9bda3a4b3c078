/*
 * Creates several of the SDK's custom views during theme-engine inflation and colors them from
 * ThemeEngine and the chat theme. createView matches the XML tag against each class's canonical
 * name, constructs the view and applies whichever colors are set, returning null for any other
 * name. The file also holds Drawable tint helpers, an alpha scaler, a background tint helper, the
 * chat bubble background tint and the OutlinedButton repaint.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineViewInflaterDelegate

import kotlin.math.roundToInt

class PagerViewInflaterDelegate : ThemeEngineViewInflaterDelegate {

    override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {
        // Tags are compared with canonical names, so only fully qualified tags match; a null name
        // falls to else.
        return when (name) {
            ChatBubbleLinearLayout::class.java.canonicalName -> ChatBubbleLinearLayout(context, attrs).also {
                it.tintBackground(attrs)
            }
            RequiredTextView::class.java.canonicalName -> RequiredTextView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.requiredColor(primaryColor.toInt()) }
                ThemeEngine.get().onBackgroundColor?.let { onBackgroundColor -> it.onBackgroundColor(onBackgroundColor.toInt()) }
            }
            OutlinedButton::class.java.canonicalName -> OutlinedButton(context, attrs).also {
                val primaryColor = ThemeEngine.get().primaryColor
                val onPrimaryColor = ThemeEngine.get().onPrimaryColor
                val backgroundColor = ThemeEngine.get().backgroundColor
                // Without a primary color the button keeps its XML look; the other two colors may
                // be null, and tintButton substitutes defaults for them.
                if (primaryColor != null) {
                    it.tintButton(
                        primaryColor = primaryColor.toInt(),
                        onPrimaryColor = onPrimaryColor,
                        backgroundColor = backgroundColor,
                    )
                }
            }
            TintedImageView::class.java.canonicalName -> TintedImageView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.setTintColor(primaryColor.toInt()) }
            }
            LinkTextView::class.java.canonicalName -> LinkTextView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { primaryColor -> it.setLinkColor(primaryColor.toInt()) }
            }
            else -> null
        }
    }
}

internal fun Drawable?.tint(color: Int): Drawable? {
    if (this == null) return null
    // mutate keeps the tint from reaching other drawables that share this one's constant state;
    // SRC_IN keeps the drawable's alpha shape and replaces its colors with the tint.
    val drawable = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
    DrawableCompat.setTint(drawable, color)
    return drawable
}

internal fun Drawable?.tint(sl: ColorStateList): Drawable? {
    if (this == null) return null
    val drawable = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintList(drawable, sl)
    return drawable
}

/**
 * Only alpha is scaled and rounded, with RGB kept: alpha 200 with factor 0.25 gives 50.
 */
internal fun @receiver:ColorInt Int.adjustAlpha(factor: Float): Int {
    val alpha = (Color.alpha(this) * factor).roundToInt()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return Color.argb(alpha, red, green, blue)
}

internal fun View.backgroundColor(@ColorInt color: Int) {
    // Tints over the existing background instead of replacing it, so the background's shape is
    // kept.
    backgroundTintList = ColorStateList.valueOf(color)
}

private fun ChatBubbleLinearLayout.tintBackground(attrs: AttributeSet?) {
    if (attrs != null) {
        // No default style or style resource is given, so only the XML attributes and the theme
        // supply values.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.TintedChatBubble, 0, 0)
        val tintAttribute = array.getInt(R.styleable.TintedChatBubble_chatBackgroundColor, -1)

        // Same coding as the text decorators: 0 is outgoing, 1 is incoming, and the -1 default or
        // any other value leaves the background as it is.
        val backgroundColor = when (tintAttribute) {
            0 -> {
                //outgoing
                Pager.pagerUITheme()
                    .pagerUIConfigChat()?.outgoing()?.backgroundColor()
            }
            1 -> {
                //incoming
                Pager.pagerUITheme()
                    .pagerUIConfigChat()?.incoming()?.backgroundColor()
            }
            else -> null
        }

        if (backgroundColor != null)
            backgroundColor(backgroundColor)
    }
}

/**
 * Expects a background that is a LayerDrawable whose first layer is an InsetDrawable around a
 * RippleDrawable whose first layer is a StateListDrawable. If any safe cast fails the chain yields
 * null and the background step is skipped, but the text colors are still set.
 */
internal fun OutlinedButton.tintButton(
    @ColorInt primaryColor: Int,
    @ColorInt onPrimaryColor: Int?,
    @ColorInt backgroundColor: Int?
) {
    // A null onPrimaryColor falls back to the selected-text color resource.
    val selectedTextColor = onPrimaryColor ?: ContextCompat.getColor(
        context, R.color.pager_text_color_outline_button_selected
    )

    val disabledTextColor =
        ContextCompat.getColor(context, R.color.pager_text_color_outline_button_disabled)

    val borderSize =
        context.resources.getDimensionPixelSize(R.dimen.pager_button_border)

    val background = this.background as? LayerDrawable
    val insetDrawable = background?.getDrawable(0) as? InsetDrawable
    val rippleDrawable = insetDrawable?.drawable as? RippleDrawable
    val stateListDrawable = rippleDrawable?.getDrawable(0) as? StateListDrawable
    val containerState =
        stateListDrawable?.constantState as? DrawableContainer.DrawableContainerState

    containerState?.let { state ->
        state.children?.let {
            (it[0] as? GradientDrawable)?.setColor(primaryColor)
            (it[2] as? GradientDrawable)?.let { drawable ->
                drawable.setColor(backgroundColor ?: Color.WHITE)
                drawable.setStroke(borderSize, primaryColor)
            }
        }
    }
    // ColorStateList uses the first row that matches, so selected always shows selectedTextColor,
    // even when disabled; disabled and unselected gets disabledTextColor, and enabled and
    // unselected gets primaryColor.
    val colorStates = arrayOf(
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_selected),
        intArrayOf(android.R.attr.state_enabled)
    )

    val tintColors = intArrayOf(
        selectedTextColor, disabledTextColor, primaryColor
    )

    val textColors = ColorStateList(colorStates, tintColors)
    this.setTextColor(textColors)
}
