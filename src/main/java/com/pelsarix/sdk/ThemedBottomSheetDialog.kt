/*
 * Bottom sheet dialog that, when a UI theme is set, paints its content view with the theme's
 * background colour before handing it to BottomSheetDialog.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal abstract class ThemedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    private fun applyPagerUITheming(contentView: View) {
        val theme = Pager.pagerUITheme()
        theme?.let {
            contentView.setBackgroundColor(it.backgroundColor())
        }
    }

    /**
     * Theming runs before super so the colour is already set when the view is attached; without a
     * theme the view is left unchanged.
     */
    override fun setContentView(view: View) {
        applyPagerUITheming(view)
        super.setContentView(view)
    }

}
