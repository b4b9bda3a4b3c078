package com.pelsarix.sdk;

import android.os.Bundle;

/**
 * Base of the SDK activities that are not the screen host (PDF pages, full-screen image, video
 * call): PagerActivity's locale, secure flag, finish broadcast and tracking, with the theme engine
 * left off so each keeps the theme its manifest entry gives it (the image and video screens have no
 * action bar and set their own toolbar), and injection requested once the activity is created.
 */
public abstract class SDKBaseActivity extends PagerActivity {

    abstract void onRequestInjection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableThemeEngine();
        super.onCreate(savedInstanceState);
        onRequestInjection();
    }
}
