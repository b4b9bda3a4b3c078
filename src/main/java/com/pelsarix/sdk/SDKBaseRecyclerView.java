package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the SDK's lists. The view injects itself through the Injector while it is being built,
 * so what its Provider sets (the image downloaders) is in place before the subclass's constructor
 * builds the adapter that uses it.
 */
abstract class SDKBaseRecyclerView extends RecyclerView {

    SDKBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Injector.inject(this);
    }

    SDKBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Injector.inject(this);
    }
}
