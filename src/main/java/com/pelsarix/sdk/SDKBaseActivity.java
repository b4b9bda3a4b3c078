package com.pelsarix.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK activities that are not the screen host: injection is requested once the
 * activity is created.
 */
public abstract class SDKBaseActivity extends AppCompatActivity {

    abstract void onRequestInjection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRequestInjection();
    }
}
