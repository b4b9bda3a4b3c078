/*
 * Base class for SDK activities. It applies the SDK language to the base context, sets FLAG_SECURE
 * when the configuration asks for it, and builds or reuses the theme engine, applying the SDK
 * theme before super.onCreate. While resumed it listens for the finish-activities local broadcast
 * and answers by starting PagerSDKActivity with a finish flag. Start and stop are tracked with the
 * activity's name, and the UI theme is carried through saved instance state.
 */
package com.pelsarix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsarix.sdk.themeengine.ThemeEngine;

import java.util.Locale;

public abstract class PagerActivity extends AppCompatActivity {

    private static final String EXTRA_PAGER_UI_THEME =  "com.pelsarix.sdk:PAGER_UI_THEME";

    /**
     * Registered only between onResume and onPause, so only the resumed SDK activity reacts to the
     * broadcast.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent restart = new Intent(context, PagerSDKActivity.class);
            restart.putExtra("com.pelsarix.sdk:FINISH_SCREEN", true);
            startActivity(restart);
        }
    };

    /**
     * Boxed so that null means undecided; calling disableThemeEngine before onCreate sets it to
     * false and opts the activity out.
     */
    private Boolean themeEngineEnabled;
    private PagerUITheme pagerUITheme;

    /**
     * Sets the locale on the configuration obtained from the given resources and returns that same
     * object.
     */
    private android.content.res.Configuration configuration(Resources resources, Locale locale) {
        android.content.res.Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        return config;
    }

    /**
     * Ensures that ThemeEngine.get() in onCreate has an instance, building one from this
     * activity's theme when none exists.
     */
    private void configureThemeEngineIfNull(PagerUITheme theme){
        if (ThemeEngine.instanceIsNull())
            Pager.configureThemeEngine(getApplicationContext(), theme);
    }

    /**
     * With no stored configuration, or with secure background off, the window flags are left
     * unchanged.
     */
    private void enableSecureBackground() {
        Configuration configuration = SDKProvider.configuration();
        if (configuration != null && configuration.isSecureBackgroundEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Returns the context unchanged when no configuration or locale exists; otherwise it also
     * replaces the JVM default locale, so Locale-dependent formatting matches the SDK language.
     */
    private Context updateBaseContextLocale(Context context) {
        Configuration sdkConfiguration = SDKProvider.configuration();
        Locale language = sdkConfiguration != null ? sdkConfiguration.locale() : null;

        if (language == null) {
            return context;
        } else {
            Locale.setDefault(language);

            return updateResourcesLocale(context, language);
        }
    }

    private Context updateResourcesLocale(Context context, Locale language) {
        return context.createConfigurationContext(configuration(context.getResources(), language));
    }

    private Context updateResourcesLocaleLegacy(Context context, Locale language) {
        Resources resources = context.getResources();
        android.content.res.Configuration config = configuration(resources, language);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        return context;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before onCreate, so every SDK activity resolves its resources in the configured
        // language.
        super.attachBaseContext(updateBaseContextLocale(context));
    }

    void disableThemeEngine() {
        themeEngineEnabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableSecureBackground();
        // A restored activity uses the theme it saved; a fresh one takes the theme from the last
        // setupWith.
        pagerUITheme = savedInstanceState != null ?
                savedInstanceState.getParcelable(EXTRA_PAGER_UI_THEME) : Pager.pagerUITheme();
        configureThemeEngineIfNull(pagerUITheme);
        // Stays false once disableThemeEngine has been called; otherwise it follows the engine's
        // enabled flag, which Pager sets only when a theme was configured.
        themeEngineEnabled = themeEngineEnabled == null && ThemeEngine.get().getEnabled();
        // setTheme has to run before super.onCreate for the theme to apply to the window.
        if (themeEngineEnabled) { setTheme(R.style.Pager_Theme_Default); }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(Pager.BROADCAST_FINISH_ACTIVITIES);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PAGER_UI_THEME, pagerUITheme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Tracker.event(TrackEvent.SDK_PAGER_ACTIVITY_START).putParam("activity name", getLocalClassName()).track();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tracker.event(TrackEvent.SDK_PAGER_ACTIVITY_STOP).putParam("activity name", getLocalClassName()).track();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Tints the system bars after inflating, only when the theme engine is in use for this
        // activity.
        if (themeEngineEnabled) { ThemeEngine.tintSystemUi(this); }
    }
}
