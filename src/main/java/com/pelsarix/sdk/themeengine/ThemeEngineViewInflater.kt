/*
 * Plugs the theme engine into AppCompat inflation in two ways. The createView hook receives tag
 * names and can supply a whole view: a view built by a delegate, an engine subclass, or one of a
 * fixed set of Material and framework widgets. The createX overrides let AppCompat build its
 * standard widgets and then style them. Both paths call applyTheme with a configuration object for
 * the widget type, guarded by a check that a ThemeEngine instance exists, because the inflater can
 * be used before the SDK creates the engine.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import androidx.appcompat.app.AppCompatViewInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatAutoCompleteTextViewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatImageButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatImageViewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineCheckBoxConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineChipConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineEditTextConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineFloatingActionButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineProgressBarConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineRadioButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineSwitchCompatConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineSwitchConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextInputEditTextConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextInputLayoutConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextviewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineToolbarConfigurations
import com.pelsarix.sdk.themeengine.helpers.applyTheme
import com.pelsarix.sdk.themeengine.views.ThemeEngineMenuItem
import com.pelsarix.sdk.themeengine.views.ThemeEngineTextInputEditText
import com.pelsarix.sdk.themeengine.views.ThemeEngineToolbar

/**
 * The SDK theme's viewInflaterClass, which AppCompat builds by name for every layout it inflates.
 * The engine's delegates are asked first for each tag, and the view one of them makes gets the
 * decorators; the widgets AppCompat makes, and those swapped here for the engine's own views, get
 * their configuration, which runs the decorators after it. Without an engine, or with a disabled
 * one, views are inflated as AppCompat does.
 */
class ThemeEngineViewInflater : AppCompatViewInflater() {

    /**
     * Whatever this returns replaces the view the tag would otherwise produce; null keeps the
     * default inflation, so every branch here must return either a finished view or null.
     */
    override fun createView(context: Context, name: String, attrs: AttributeSet): View? {
        // Checking instanceIsNull first means ThemeEngine.get() is never reached without an
        // instance; both conditions return null and leave inflation untouched.
        if (ThemeEngine.instanceIsNull() || !ThemeEngine.get().enabled) return null
        val engine = ThemeEngine.get()
        // Delegates are asked in list order and the first non-null view wins: forEach is inline,
        // so the return inside let leaves createView itself and skips the remaining delegates and
        // the when below.
        engine.delegates.forEach { delegate ->
            delegate.createView(context, name, attrs)?.let { view ->
                engine.decorators.forEach { it.decorate(view, attrs) }
                return view
            }
        }
        // Tags match by exact string, so only the fully qualified names of library widgets are
        // caught here, while "Switch" and "ProgressBar" are the bare names layouts use for
        // framework widgets; a layout that writes an unqualified Toolbar tag would not match the
        // first branch.
        return when (name) {
            "androidx.appcompat.widget.Toolbar" ->
                ThemeEngineToolbar(context, attrs).themed<Toolbar>(attrs, ThemeEngineToolbarConfigurations())
            "androidx.appcompat.view.menu.ActionMenuItemView" ->
                ThemeEngineMenuItem(context, attrs).also { view -> engine.decorators.forEach { it.decorate(view, attrs) } }
            "com.google.android.material.textfield.TextInputEditText" ->
                ThemeEngineTextInputEditText(context, attrs).themed<TextInputEditText>(attrs, ThemeEngineTextInputEditTextConfigurations())
            "com.google.android.material.textfield.TextInputLayout" ->
                TextInputLayout(context, attrs).themed(attrs, ThemeEngineTextInputLayoutConfigurations())
            "com.google.android.material.floatingactionbutton.FloatingActionButton" ->
                FloatingActionButton(context, attrs).themed(attrs, ThemeEngineFloatingActionButtonConfigurations())
            "com.google.android.material.chip.Chip" -> Chip(context, attrs).themed(attrs, ThemeEngineChipConfigurations())
            "androidx.appcompat.widget.SwitchCompat" -> SwitchCompat(context, attrs).themed(attrs, ThemeEngineSwitchCompatConfigurations())
            "Switch" -> Switch(context, attrs).themed(attrs, ThemeEngineSwitchConfigurations())
            "ProgressBar" -> ProgressBar(context, attrs).themed(attrs, ThemeEngineProgressBarConfigurations())
            else -> null
        }
    }

    /**
     * Each override takes the widget AppCompat builds for the tag and then styles it; unlike
     * createView, these check only that an engine instance exists, not that it is enabled.
     */
    override fun createTextView(context: Context, attrs: AttributeSet) =
        super.createTextView(context, attrs).themed(attrs, ThemeEngineTextviewConfigurations())

    override fun createButton(context: Context, attrs: AttributeSet) =
        super.createButton(context, attrs).themed(attrs, ThemeEngineButtonConfigurations())

    override fun createEditText(context: Context, attrs: AttributeSet) =
        super.createEditText(context, attrs).themed(attrs, ThemeEngineEditTextConfigurations())

    override fun createImageView(context: Context, attrs: AttributeSet) =
        super.createImageView(context, attrs).themed(attrs, ThemeEngineAppCompatImageViewConfigurations())

    override fun createImageButton(context: Context, attrs: AttributeSet) =
        super.createImageButton(context, attrs).themed(attrs, ThemeEngineAppCompatImageButtonConfigurations())

    override fun createCheckBox(context: Context, attrs: AttributeSet) =
        super.createCheckBox(context, attrs).themed(attrs, ThemeEngineCheckBoxConfigurations())

    override fun createRadioButton(context: Context, attrs: AttributeSet) =
        super.createRadioButton(context, attrs).themed(attrs, ThemeEngineRadioButtonConfigurations())

    /**
     * Like the image widgets, this uses the AppCompat-prefixed configuration, since super returns
     * the AppCompat subclass.
     */
    override fun createAutoCompleteTextView(context: Context, attrs: AttributeSet) =
        super.createAutoCompleteTextView(context, attrs).themed(attrs, ThemeEngineAppCompatAutoCompleteTextViewConfigurations())

    /**
     * applyTheme reads the engine, which is only there once the SDK has created it.
     */
    private fun <T : View> T.themed(attrs: AttributeSet, configurations: ThemeEngineConfigurations<T>): T =
        if (ThemeEngine.instanceIsNull()) this else applyTheme(attrs, configurations)
}
