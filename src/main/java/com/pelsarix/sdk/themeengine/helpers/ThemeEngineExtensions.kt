/*
 * Applies theme colors, sizes and fonts to activities, system bars, drawables and widgets, and
 * supplies the color math and attribute lookups they rely on. Views enter through applyTheme,
 * which hands a view and its attributes to a ThemeEngineConfigurations only while the ThemeEngine
 * singleton is enabled and the view is not in layout preview. Several widget helpers first read
 * the view's tag through ignorePrimaryColor or ignoreOnBackgroundColor, so a single view can opt
 * out of recoloring. Android version checks choose between WindowInsetsController and the older
 * systemUiVisibility flags, and between the public cursor drawables and private editor fields
 * reached by reflection.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.TintableBackgroundView
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineConfigurations

import kotlin.math.roundToInt

/**
 * Returns the app-private SharedPreferences file with a fixed name, so every caller in the process
 * reads and writes the same store.
 */
fun Context.enginePreferences(): SharedPreferences =
    this.getSharedPreferences("color-engine-prefs", Context.MODE_PRIVATE)

/**
 * Looks only at the first child of the content view; when that child is a DrawerLayout the window
 * bar is made transparent and the drawer paints the color, otherwise the window's own status bar
 * color is set.
 */
fun Activity.setStatusBarColor(@ColorInt colorStatusBar: Int) {

    // Stays false unless the DrawerLayout branch runs, which keeps the window fallback from
    // overwriting the transparent bar.
    var statusBarInitialized = false
    val rootView = findViewById<View>(android.R.id.content) as? ViewGroup
    var coordinatorChild: ViewGroup? = null

    if (rootView != null && rootView.childCount > 0) {
        val coordinatorLayout = rootView.getChildAt(0)
        if (coordinatorLayout is ViewGroup) {
            coordinatorChild = coordinatorLayout
        }
    }

    // A DrawerLayout draws the status bar background itself
    if (coordinatorChild is DrawerLayout) {
        window?.statusBarColor = Color.TRANSPARENT
        coordinatorChild.setStatusBarBackgroundColor(colorStatusBar)
        statusBarInitialized = true
    }

    if (!statusBarInitialized) {
        window?.statusBarColor = colorStatusBar
    }
}

/**
 * No-op when the activity has no window, since the safe call skips the assignment.
 */
fun Activity.setNavigationBarColor(@ColorInt colorNavigationBar: Int) {
    window?.navigationBarColor = colorNavigationBar
}

/**
 * A light navigation bar appearance means dark icons, so this adds that flag on API 30+ and sets
 * the matching systemUiVisibility bit on older releases.
 */
fun Activity.setNavigationBarIconsDark() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        addSystemBarAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    } else {
        addSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }
}

/**
 * Clears the same flag that setNavigationBarIconsDark sets, which makes the icons light again.
 */
fun Activity.setNavigationBarIconsLight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        removeSystemBarAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
    } else {
        removeSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }
}

/**
 * Same split as the navigation bar variant, but for the status bar's light appearance flag.
 */
fun Activity.setStatusBarIconsDark() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        addSystemBarAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        addSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}

/**
 * Removes only the light status bar bit; other appearance flags and visibility bits stay as they
 * were.
 */
fun Activity.setStatusBarIconsLight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        removeSystemBarAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        removeSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}

/**
 * The overflow button has no id of its own, so the listener runs on each global layout of the
 * decor view until a view carrying the appcompat overflow content description shows up.
 */
fun Activity.setToolbarOverflowIconColor(@ColorInt color: Int) {
    val description = getString(R.string.abc_action_menu_overflow_description)
    var decorView: View? = null
    window?.decorView.let { decorView = it }

    // The overflow icon is found by its content description once the layout is done
    val listener: ViewTreeObserver.OnGlobalLayoutListener = (object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val views: ArrayList<View> = ArrayList()
            // Fills views with every descendant whose content description matches; an empty result
            // leaves the listener registered for the next layout pass.
            decorView?.findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)

            if (views.isEmpty()) {
                return
            }

            // Only the first match is colored, and only when it is an AppCompatImageView; the
            // listener is removed after any match, even if the cast fails.
            val overflow = views[0] as? AppCompatImageView
            overflow?.setColorFilter(color)
            decorView?.removeListener(this)
        }
    })

    decorView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
}

fun Activity.setContentBackgroundColor(@ColorInt color: Int) {
    findViewById<View>(android.R.id.content).setBackgroundColor(color)
}

/**
 * Detaches a global layout listener through this view's tree observer; setToolbarOverflowIconColor
 * uses it so the search stops after one hit.
 */
fun View.removeListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    viewTreeObserver?.apply {
        removeOnGlobalLayoutListener(listener)
    }
}

/**
 * setSystemBarsAppearance takes the new bits and a mask, so passing the flag as both turns on just
 * that bit.
 */
@RequiresApi(Build.VERSION_CODES.R)
private fun Activity.addSystemBarAppearance(appearance : Int) {
    window?.insetsController?.apply {
        setSystemBarsAppearance(appearance, appearance)
    }
}

/**
 * A value of 0 under the flag's mask clears that bit and leaves all others untouched.
 */
@RequiresApi(Build.VERSION_CODES.R)
private fun Activity.removeSystemBarAppearance(appearance: Int) {
    window?.insetsController?.apply {
        setSystemBarsAppearance(0, appearance)
    }
}

/**
 * Pre-API 30 path: ORs the flag into the decor view's systemUiVisibility, keeping bits already
 * set.
 */
private fun Activity.addSystemUIVisibilityFlag(intFlag: Int) {
    window?.decorView?.apply {
        systemUiVisibility = systemUiVisibility or intFlag
    }
}

/**
 * ANDs with the inverted flag so only that one bit is cleared.
 */
private fun Activity.removeSystemUIVisibilityFlag(intFlag: Int) {
    window?.decorView?.apply {
        systemUiVisibility = systemUiVisibility and intFlag.inv()
    }
}

 /**
  * Returns the same view unchanged when it is rendered in layout preview or when ThemeEngine is
  * missing or disabled; otherwise it returns whatever configurations.apply produces.
  */
 fun <T : View> T.applyTheme(
     attrs: AttributeSet?,
     configurations: ThemeEngineConfigurations<T>
 ): T {
    var engine: ThemeEngine? = ThemeEngine.get()

    // The comparison with true also covers a null engine, since null enabled is not true.
    if (isInEditMode || engine?.enabled != true) {
        engine = null
    }

    return engine?.let { configurations.apply(this, attrs, it) } ?: this
}


 /**
  * Recolors the enabled and pressed shapes inside a Material-style layered button background; when
  * that nesting is not found it falls back to a background tint list.
  */
 fun Button.setBackgroundTint(@ColorInt colorAccent: Int) {
    if (ignorePrimaryColor()) {
        return
    }
    val selectableItemBackground = background as? LayerDrawable
    // The chain is LayerDrawable layer 0, then InsetDrawable, then RippleDrawable layer 0, then a
    // StateListDrawable whose children hold the state shapes; any cast that fails yields null.
    val buttonColoredBackground = (
            (((((selectableItemBackground?.getDrawable(0) as? InsetDrawable)?.drawable) as? RippleDrawable)
                ?.getDrawable(0)) as? StateListDrawable)
            ?.constantState as? DrawableContainer.DrawableContainerState
            )?.children?.get(0) as? GradientDrawable
    // Child index 2 of the same state list is the second shape that takes the accent.
    val buttonBackgroundPressed = (
            (((((selectableItemBackground?.getDrawable(0) as? InsetDrawable)?.drawable) as? RippleDrawable)
                ?.getDrawable(0)) as? StateListDrawable)
            ?.constantState as? DrawableContainer.DrawableContainerState
            )?.children?.get(2) as? GradientDrawable

    buttonColoredBackground?.setColor(colorAccent)
    buttonBackgroundPressed?.setColor(colorAccent)

    // Fallback tint: enabled state gets the accent and every other state, matched by the empty
    // spec, gets light gray.
    if (buttonColoredBackground == null && buttonBackgroundPressed == null) {
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled), intArrayOf()
            ),
            intArrayOf(colorAccent,
                Color.LTGRAY))
    }
}


 /**
  * ColorStateList takes the first spec that matches, so an enabled button gets textColor, a
  * disabled selected one also gets textColor, and any other disabled button gets gray.
  */
 fun Button.setTextColorTint(@ColorInt textColor: Int) {
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(
            -android.R.attr.state_enabled,
            android.R.attr.state_selected
        ),
        intArrayOf(-android.R.attr.state_enabled)
    )
    val colors = intArrayOf(
        textColor, textColor, Color.GRAY
    )
    val colorStateList = ColorStateList(states, colors)
    setTextColor(colorStateList)
}


 /**
  * Walks the same layered background as setBackgroundTint and sets the corner radius on every
  * GradientDrawable child of the state list; backgrounds of any other shape are left alone.
  */
 fun Button.changeCornerRadius(cornerRadius: Float) {
    if (background is LayerDrawable) {
        val layerDrawable = background as LayerDrawable
        if (layerDrawable.numberOfLayers > 0) {
            val drawableLayer = layerDrawable.getDrawable(0)
            if (drawableLayer is InsetDrawable) {
                if (drawableLayer.drawable is RippleDrawable) {
                    val rippleDrawable = drawableLayer.drawable as RippleDrawable
                    if (rippleDrawable.numberOfLayers > 0) {
                        val nestedDrawable = rippleDrawable.getDrawable(0)
                        if (nestedDrawable is StateListDrawable) {
                            if (nestedDrawable.constantState is DrawableContainer.DrawableContainerState) {
                                val stateDrawableState =
                                    nestedDrawable.constantState as DrawableContainer.DrawableContainerState
                                val drawableItems = stateDrawableState.children
                                for (item: Drawable? in drawableItems) {
                                    if (item is GradientDrawable) {
                                        // Converts dp to pixels for the current screen; at density
                                        // 2.0, a radius of 8 becomes 16 px.
                                        val radius = TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            cornerRadius,
                                            resources.displayMetrics
                                        )
                                        item.cornerRadius = radius
                                    }
                                }
                            }
                        }
                    }
                } else if (drawableLayer.drawable is GradientDrawable) {
                    // An InsetDrawable wrapping a GradientDrawable directly takes the value as
                    // passed, without dp conversion.
                    val gradientDrawable = drawableLayer.drawable as GradientDrawable
                    gradientDrawable.cornerRadius = cornerRadius
                }
            }
        }
    }
}

 /**
  * Sets the height floor in pixels for both View and TextView, since a Button measures against
  * both; the dp value is converted and truncated, so 48 dp at density 2.625 gives 126 px.
  */
 fun Button.changeButtonHeight(buttonHeight: Float) {
    val height = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        buttonHeight,
        resources.displayMetrics
    ).toInt()

    minimumHeight = height
    minHeight = height

    // Remeasures and redraws so the new minimum takes effect without waiting for another layout
    // change.
    requestLayout()
    invalidate()
}

 /**
  * Skipped when the view's tag opts out of the on-background color.
  */
 fun TextView.tint(@ColorInt onBackgroundColor: Int) {
    if (ignoreOnBackgroundColor()) {
        return
    }
    setTextColor(onBackgroundColor)
}

 /**
  * Replaces the button's background tint with a single color used in every state, unless the tag
  * opts out of the primary color.
  */
 fun FloatingActionButton.tint(@ColorInt colorAccent: Int) {
    if (ignorePrimaryColor()) {
        return
    }
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorAccent))
}

 /**
  * Three states are matched in order: disabled, enabled unchecked, enabled checked; only the
  * checked box takes the accent, the other two use fixed library colors.
  */
 fun CheckBox.setTint(@ColorInt colorAccent: Int) {
    buttonTintList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked
            )
        ),
        intArrayOf(
            ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_control_disabled_light),
            ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_control_normal_light),
            colorAccent
        )
    )
}

 /**
  * Follows the CheckBox layout of states, but the disabled color is forced fully opaque by
  * stripAlpha.
  */
 fun RadioButton.setTint(@ColorInt colorAccent: Int) {
    val colorControlNormal = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_control_disabled_light)
    val colorControlActivated = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_control_normal_light)

    buttonTintList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_checked
            ),
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked
            )
        ), intArrayOf(
            colorControlNormal.stripAlpha(),
            colorControlActivated,
            colorAccent
        )
    )
}

 /**
  * Uses one color for the progress, the secondary progress and, unless skipIndeterminate is true,
  * the indeterminate animation.
  */
 fun ProgressBar.setTint(@ColorInt colorAccent: Int, skipIndeterminate: Boolean = false) {
    val tintList = ColorStateList.valueOf(colorAccent)

    progressTintList = tintList
    secondaryProgressTintList = tintList

    if (!skipIndeterminate) {
        indeterminateTintList = tintList
    }
}

 /**
  * Each existing drawable is replaced by a mutated, tinted copy; a null track or thumb stays null.
  */
 fun Switch.setTint(@ColorInt colorAccent: Int) {
    if (trackDrawable != null) {
       trackDrawable = trackDrawable.modifySwitchDrawable(context, colorAccent, thumb = false, compatSwitch = false)
    }
    if (thumbDrawable != null) {
        thumbDrawable = thumbDrawable.modifySwitchDrawable(context, colorAccent, thumb = true, compatSwitch = false)
    }
}

 /**
  * Same as the framework Switch version, but with compatSwitch true, which halves the accent's
  * alpha on the track and keeps the normal track color's own alpha.
  */
 fun SwitchCompat.setTint(@ColorInt colorAccent: Int) {
    if (trackDrawable != null) {
        trackDrawable = trackDrawable.modifySwitchDrawable(context, colorAccent, thumb = false, compatSwitch = true)
    }
    if (thumbDrawable != null) {
        thumbDrawable = thumbDrawable.modifySwitchDrawable(context, colorAccent, thumb = true, compatSwitch = true)
    }
}

 /**
  * Underline is accent when focused and the theme's colorControlNormal otherwise; AppCompat views
  * that implement TintableBackgroundView get the list through ViewCompat, others through the
  * framework property.
  */
 fun EditText.tintBackground(@ColorInt colorAccent: Int) {
    if (ignorePrimaryColor()) {
        return
    }
    if (this is TintableBackgroundView) {
        ViewCompat.setBackgroundTintList(this, ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf()
            ), intArrayOf(
                colorAccent,
                context.themeColor(androidx.appcompat.R.attr.colorControlNormal))))
    } else {
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf()
            ), intArrayOf(
                colorAccent,
                context.themeColor(androidx.appcompat.R.attr.colorControlNormal)))
    }
}

/**
 * Gives TextInputEditText its own entry point while reusing the EditText background tint.
 */
fun TextInputEditText.tintBackgroundWrapper(@ColorInt colorAccent: Int) {
    tintBackground(colorAccent)
}

 fun EditText.tintHighlightColor(@ColorInt colorAccent: Int) {
    highlightColor = colorAccent
}

 /**
  * Replaces the hint color's alpha with 120 out of 255, so the hint shows at roughly 47% opacity.
  */
 fun EditText.tintHintWithAlpha(@ColorInt hintColor: Int) {
    setHintTextColor(ColorUtils.setAlphaComponent(hintColor, DEFAULT_ALPHA))
}

/**
 * Tints the text cursor and the three selection handles with the accent on every Android release.
 */
fun EditText.tintCursor(@ColorInt colorAccent: Int) {

    //Newer versions of Android (Q and up) use [textCursorDrawable] etc instead - lets use them!
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        //Cursor
        val textDrawable = textCursorDrawable
        textDrawable?.apply {setTint(colorAccent)}
        //Selection handle (middle)
        val textSelectDrawable =  textSelectHandle
        textSelectDrawable?.apply {setTint(colorAccent)}
        //Selection handle (left)
        val textSelectDrawableLeft =  textSelectHandleLeft
        textSelectDrawableLeft?.apply {setTint(colorAccent)}
        //Selection handle (right)
        val textSelectDrawableRight =  textSelectHandleRight
        textSelectDrawableRight?.apply {setTint(colorAccent)}
    } else {
        // Older versions keep the cursor drawables in private fields of the editor
        val drawableResId = ThemeEngineReflection.getFieldValue(this, "mCursorDrawableRes")?.getInt(this)
        val editor = ThemeEngineReflection.getFieldValue(this, "mEditor")?.get(this)
        val cursorDrawable = ThemeEngineReflection.getFieldValue(editor, "mCursorDrawable")
        val drawableForCursor = ThemeEngineReflection.getFieldValue(editor, "mDrawableForCursor")

        var drawables: Array<Drawable?>? = null
        if (drawableResId != null) {
            // Two separate drawables are loaded from the same resource and each tinted with
            // SRC_IN, giving two independent tinted copies.
            drawables = arrayOf(
                ContextCompat.getDrawable(context, drawableResId).tint(colorAccent),
                ContextCompat.getDrawable(context, drawableResId).tint(colorAccent)
            )
        }

        // When the resource id could not be read, drawables stays null and null is what gets
        // written into the editor fields.
        cursorDrawable?.set(editor, drawables)
        drawableForCursor?.set(editor, drawables?.get(0))
    }
}

 /**
  * Sets the outline stroke and then writes the focused label color under two field names; each
  * write happens only when its lookup returns non-null.
  */
 fun TextInputLayout.tint(@ColorInt colorAccent: Int) {
    boxStrokeColor = colorAccent
    ThemeEngineReflection.getFieldValue(this, "focusedTextColor")?.set(this, ColorStateList.valueOf(colorAccent))
    ThemeEngineReflection.getFieldValue(this, "mFocusedTextColor")?.set(this, ColorStateList.valueOf(colorAccent))
}

// SWITCH
fun Drawable.modifySwitchDrawable(
    context: Context,
    @ColorInt requestedTint: Int,
    thumb: Boolean,
    compatSwitch: Boolean
): Drawable? {
    // Builds a state-aware list for either the thumb or the track and applies it with the
    // ColorStateList overload of tint.
    return tint(requestedTint.checkableColorStateList(context, thumb, compatSwitch))
}

 /**
  * mutate gives this drawable its own state, so the tint does not spread to other drawables loaded
  * from the same resource; null input returns null.
  */
 fun Drawable?.tint(sl: ColorStateList): Drawable? {
    if (this == null) {
        return null
    }
    val mutate = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintList(mutate, sl)
    return mutate
}

/**
 * Only TextView children whose text equals the current title are changed, so menu items and other
 * children keep their typeface.
 */
fun Toolbar.changeTypefaceFont(typeface: Typeface) {
    val childCount = this.childCount
    for (i in 0 until childCount) {
        val view = this.getChildAt(i)
        if (view is TextView) {
            if (view.text == this.title) {
                view.typeface = typeface
            }
        }
    }
}

 /**
  * Single-color variant: SRC_IN keeps the drawable's shape and alpha and replaces its color with
  * the given one.
  */
 fun Drawable?.tint(@ColorInt color: Int): Drawable? {
    if (this == null) {
        return null
    }
    val mutate = DrawableCompat.wrap(mutate())
    DrawableCompat.setTintMode(mutate, PorterDuff.Mode.SRC_IN)
    DrawableCompat.setTint(mutate, color)
    return mutate
}

 /**
  * True only when the view has a tag whose string form contains the library's ignore-primary
  * marker; a null view or null tag gives false.
  */
 fun View?.ignorePrimaryColor(): Boolean {
    var result = false
    this?.apply {
        if (this.tag != null) {
            val tagString = this.tag.toString()
            val ignoreString = this.resources.getString(com.pelsarix.sdk.themeengine.R.string.theme_engine_ignore_color_primary)
            result = tagString.contains(ignoreString)
        }
    }
    return result
}

 /**
  * Same check as ignorePrimaryColor, using the marker string for the on-background color.
  */
 fun View?.ignoreOnBackgroundColor(): Boolean {
    var result = false
    this?.apply {
        if (this.tag != null) {
            val tagString = this.tag.toString()
            val ignoreString = this.resources.getString(com.pelsarix.sdk.themeengine.R.string.theme_engine_ignore_on_background_color)
            result = tagString.contains(ignoreString)
        }
    }
    return result
}

/**
 * Alpha byte used by tintHintWithAlpha, in the 0 to 255 range.
 */
private const val DEFAULT_ALPHA = 120

/**
 * Builds switch colors for one part: disabled first, then enabled with neither activated nor
 * checked, then activated or checked, both of which use the accent.
 */
private fun Int.checkableColorStateList(context: Context, thumb: Boolean, compatSwitch: Boolean):
        ColorStateList {
    // Only a compat track is made translucent; an opaque accent becomes alpha 128 after rounding
    // 127.5.
    val alpha = if (compatSwitch && !thumb) {
        0.5f
    } else {
        1.0f
    }
    val colorActivated = this.adjustAlpha(alpha)
    val trackColorDisabled: Int
    val trackColor: Int
    if (thumb) {
        trackColorDisabled = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_switch_thumb_disabled_light)
        trackColor = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_switch_thumb_normal_light)
    } else {
        trackColorDisabled = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_switch_track_disabled_light)
        trackColor = ContextCompat.getColor(context, com.pelsarix.sdk.themeengine.R.color.pager_theme_engine_switch_track_normal_light)
    }
    // The framework switch gets the normal color fully opaque, while the compat switch keeps its
    // resource alpha.
    val trackColorFinal = if (compatSwitch) trackColor else trackColor.stripAlpha()
    return ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_activated,
                -android.R.attr.state_checked
            ),
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_activated
            ),
            intArrayOf(
                android.R.attr.state_enabled,
                android.R.attr.state_checked
            ),
        ), intArrayOf(
            trackColorDisabled,
            trackColorFinal,
            colorActivated,
            colorActivated
        )
    )
}

/**
 * Color.rgb always sets alpha to 255, so 0x80112233 becomes 0xFF112233.
 */
private fun Int.stripAlpha(): Int {
    return Color.rgb(Color.red(this), Color.green(this), Color.blue(this))
}

 /**
  * Multiplies only the alpha channel and rounds; factor 0.5 on alpha 255 gives 128, and RGB stays
  * as it was.
  */
 fun Int.adjustAlpha(factor: Float): Int {
    return Color.argb(
        (Color.alpha(this) * factor).roundToInt(), Color.red(this),
        Color.green(this), Color.blue(this)
    )
}

/**
 * Util
 */
 fun Context.themeColor(attr: Int): Int {
    // Resolves the attribute against this context's theme, falling back to white when it does not
    // resolve to a color; recycle runs in finally even if getColor throws.
    val ta = obtainStyledAttributes(null, intArrayOf(attr))
    try {
        return ta.getColor(0, Color.WHITE)
    } finally {
        ta.recycle()
    }
}

/**
 * colorFromStyle()
 * @param index attr resource index
 * @return resolved attr
 * @deprecated use valueForAttrName()
 */
@Deprecated("use valueForAttrName()", ReplaceWith("valueForAttrName"))
fun TypedArray.colorFromStyle(index: Int): Int? {
    // Returns the engine's primary color only when the attribute refers to a resource named
    // themeEngineColorPrimary; any other name, or any exception, gives null.
    var result: Int? = null
    var themeColor: Int? = null

    runCatching {
        // -1 is the default when the index holds no resource reference, and it skips the lookup
        // below.
        themeColor = getResourceId(index, -1)
    }.getOrNull()

    runCatching {
        if (themeColor != -1) {
            val engine = ThemeEngine.get()
            val themeColorName = resources.getResourceEntryName(themeColor ?: 0)
            result = when (themeColorName) {
                "themeEngineColorPrimary" -> {
                    engine.primaryColor
                }
                else -> {
                    null
                }
            }
        }
    }.getOrNull()

    return result
}

 /**
  * Names without a leading question mark give null, and among theme references only the app or
  * framework colorPrimary maps to primaryColor; an empty name also ends as null.
  */
 fun ThemeEngine.valueForAttrName(name: String): Int? {
    return if (name.isNotEmpty() && name[0] != '?') {
        null
    } else if (name == "?attr/colorPrimary" || name == "?android:attr/colorPrimary") primaryColor else null
}

/**
 * Style helpers
 */
 fun Int.isColorLight(): Boolean {

    // Black is never light; white and transparent always are; other colors count as light when
    // darkness is below 0.4, so 0xFFCCCCCC with darkness 0.2 is light and 0xFF808080 near 0.5 is
    // not.
    if (this != Color.BLACK) {
        val isColorLight = this == Color.WHITE || this == Color.TRANSPARENT || darkness(this) < 0.4
        return isColorLight
    }
    return false
}

/**
 * One minus the weighted luminance of the RGB channels on a 0 to 1 scale; alpha is ignored.
 */
private fun darkness(color: Int): Double {
    return 1.0 - (0.299 * Color.red(color)
            + 0.587 * Color.green(color)
            + 0.114 * Color.blue(color)) / 255
}
