package com.pelsarix.sdk.themeengine

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Creates the views of a layout tag the engine has to theme itself (custom views); returning null
 * leaves the tag to the next delegate and then to the inflater.
 */
interface ThemeEngineViewInflaterDelegate {

    /**
     * name is the tag as written in the layout. Both name and attrs may be null.
     */
    fun createView(context: Context, name: String?, attrs: AttributeSet?): View?
}
