/*
 * Holds one process-wide theme configuration, exposes its values as nullable getters and uses them
 * to tint an activity's system UI. create runs the builder DSL on a ThemeEngineBuildHelper. It
 * then configures four prefs objects, registers five built-in decorators and only then publishes
 * the engine as the singleton. Every other companion function goes through get(), so create must
 * have run first or those functions throw IllegalStateException. The getters read the prefs
 * objects on each access, and the decorators and delegates lists are shared through the singleton
 * and extended by addDecorators and addCustomDelegates.
 */
package com.pelsarix.sdk.themeengine

import android.app.Activity
import android.content.Context
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineAutoCompleteTextViewFontDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineButtonsDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineChipFontDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineTextColorDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineTextViewFontDecorator
import com.pelsarix.sdk.themeengine.helpers.isColorLight
import com.pelsarix.sdk.themeengine.helpers.setContentBackgroundColor
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarColor
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarIconsDark
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarIconsLight
import com.pelsarix.sdk.themeengine.helpers.setStatusBarColor
import com.pelsarix.sdk.themeengine.helpers.setStatusBarIconsDark
import com.pelsarix.sdk.themeengine.helpers.setStatusBarIconsLight
import com.pelsarix.sdk.themeengine.helpers.setToolbarOverflowIconColor
import com.pelsarix.sdk.themeengine.preferences.NavBar
import com.pelsarix.sdk.themeengine.preferences.StatusBar
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineButtonPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineColorPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineFontPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineSystemUiPrefs

class ThemeEngine {

    /**
     * In the shown code this flag is read only by tintSystemUi, which returns without touching the
     * activity when it is false.
     */
    var enabled = true

    /**
     * These are assigned only inside create, so reading any getter below on an engine not built by
     * create throws UninitializedPropertyAccessException.
     */
    private lateinit var themeEngineColorPrefs: ThemeEngineColorPrefs
    private lateinit var themeEngineSystemUiPrefs: ThemeEngineSystemUiPrefs
    private lateinit var themeEngineFontPrefs: ThemeEngineFontPrefs
    private lateinit var themeEngineButtonPrefs: ThemeEngineButtonPrefs

    /**
     * The built-in decorators come first, in the order create adds them, and addDecorators appends
     * custom ones after them.
     */
    internal val decorators = mutableListOf<ThemeEngineDecorator>()
    internal val delegates = mutableListOf<ThemeEngineViewInflaterDelegate>()

    /**
     * Each getter reads through to its prefs object on every access instead of caching a value.
     */
    val primaryColor: Int? get() = themeEngineColorPrefs.primaryColor

    val onPrimaryColor: Int? get() = themeEngineColorPrefs.onPrimaryColor

    val backgroundColor: Int? get() = themeEngineColorPrefs.backgroundColor

    val onBackgroundColor: Int? get() = themeEngineColorPrefs.onBackgroundColor

    val toolbarBackgroundColor: Int? get() = themeEngineColorPrefs.toolbarBackgroundColor

    val toolbarTitleColor: Int? get() = themeEngineColorPrefs.toolbarTitleColor

    val toolbarIconsColor: Int? get() = themeEngineColorPrefs.toolbarIconsColor

    val statusBar: StatusBar? get() = themeEngineSystemUiPrefs.statusBar

    val navigationBar: NavBar? get() = themeEngineSystemUiPrefs.navigationBar

    val lightFontName: String? get() = themeEngineFontPrefs.lightFont

    val regularFontName: String? get() = themeEngineFontPrefs.regularFont

    val mediumFontName: String? get() = themeEngineFontPrefs.mediumFont

    val buttonHeight: Float? get() = themeEngineButtonPrefs.height

    val buttonCornerRadius: Float? get() = themeEngineButtonPrefs.cornerRadius

    companion object {
        /**
         * Each create call replaces this with a fresh engine, so decorators and delegates added to
         * an earlier engine are not carried over.
         */
        private var instance: ThemeEngine? = null

        @JvmStatic
        fun instanceIsNull(): Boolean {
            return instance == null
        }
        /**
         * Creates the [ThemeEngine]
         */
        fun create(context: Context, builder: ThemeEngineBuildHelper.() -> Unit) {
            val engine = ThemeEngine()
            // Running the builder block only fills in the helper's nullable lambdas, and the prefs
            // objects are built afterwards from them.
            ThemeEngineBuildHelper().apply(builder).let { helper ->
                engine.themeEngineColorPrefs = ThemeEngineColorPrefs(context).apply {
                    // Each group goes through the same steps: reset, run its block if one was
                    // given, then save. A null block still resets and saves that group.
                    reset()
                    helper.colors?.invoke(this)
                    save()
                }
                engine.themeEngineSystemUiPrefs = ThemeEngineSystemUiPrefs(context).apply {
                    reset()
                    helper.systemUiColors?.invoke(this)
                    save()
                }
                engine.themeEngineFontPrefs = ThemeEngineFontPrefs(context).apply {
                    reset()
                    helper.fonts?.invoke(this)
                    save()
                }
                engine.themeEngineButtonPrefs = ThemeEngineButtonPrefs(context).apply {
                    reset()
                    helper.buttons?.invoke(this)
                    save()
                }
            }

            // These are added after all prefs are saved, and custom decorators can only be
            // appended later through addDecorators.
            engine.decorators.add(ThemeEngineTextViewFontDecorator())
            engine.decorators.add(ThemeEngineAutoCompleteTextViewFontDecorator())
            engine.decorators.add(ThemeEngineButtonsDecorator())
            engine.decorators.add(ThemeEngineChipFontDecorator())
            engine.decorators.add(ThemeEngineTextColorDecorator())

            // The engine is published last, after its prefs and decorators are in place.
            instance = engine
        }

        /**
         * Returns the created Engine
         */
        @JvmStatic
        fun get(): ThemeEngine {
            // Throws until create has been called at least once.
            return instance ?: throw IllegalStateException("Please call ColorEngine.create() before")
        }

        /**
         * Tints the system bars, the toolbar overflow icon and the content background
         */
        @JvmStatic
        fun tintSystemUi(activity: Activity) {
            val engine = get()
            if (!engine.enabled) return

            engine.statusBar?.let { statusBar ->
                activity.setStatusBarColor(statusBar.color)
                // An explicit iconsDark wins, and null falls back to the colour's lightness. For
                // example, iconsDark null with a light colour gives dark icons, while iconsDark
                // false with the same colour gives light icons.
                if (statusBar.iconsDark == true || (statusBar.iconsDark == null && statusBar.color.isColorLight())) {
                    activity.setStatusBarIconsDark()
                } else {
                    activity.setStatusBarIconsLight()
                }
            }

            // The navigation bar is tinted only when one is configured. If neither bar is
            // configured, the status bar icons are left unchanged.
            engine.navigationBar?.let { navigationBar ->
                if (engine.statusBar == null) {
                    // without a status bar configuration, the status bar icons default to dark
                    activity.setStatusBarIconsDark()
                }
                activity.setNavigationBarColor(navigationBar.color)
                // This applies the same icon rule as the status bar: explicit true means dark,
                // explicit false means light, and null follows isColorLight.
                if (navigationBar.iconsDark == true || (navigationBar.iconsDark == null && navigationBar.color.isColorLight())) {
                    activity.setNavigationBarIconsDark()
                } else {
                    activity.setNavigationBarIconsLight()
                }
            }

            // Of the toolbar colours, only the icons colour is applied here, and it goes to the
            // overflow icon.
            engine.toolbarIconsColor?.let { color ->
                activity.setToolbarOverflowIconColor(color)
            }

            engine.backgroundColor?.let { color ->
                activity.setContentBackgroundColor(color)
            }
        }

        /**
         * Adds custom delegates to handle custom views
         */
        @JvmStatic
        fun addCustomDelegates(vararg delegates: ThemeEngineViewInflaterDelegate) {
            get().delegates.addAll(delegates)
        }

        /**
         * Adds custom decorators to apply attributes to custom views
         */
        @JvmStatic
        fun addDecorators(vararg decorators: ThemeEngineDecorator) {
            get().decorators.addAll(decorators)
        }
    }
}
