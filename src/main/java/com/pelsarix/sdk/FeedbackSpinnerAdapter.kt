/*
 * Adapts feedback values for a spinner in which the first item is a disabled hint. That item is
 * drawn in a hint color both in the closed view and in the drop-down list.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

internal class FeedbackSpinnerAdapter(context: Context) : ArrayAdapter<FeedbackUIModel.Value>(context, R.layout.pager_feedback_spinner_view) {

    /**
     * When this is set, it replaces the hint color resource; when null, the resource color is
     * used.
     */
    var hintOnBackgroundColor: Int? = null

    init {
        setDropDownViewResource(R.layout.pager_feedback_dropdown_view)
    }

    private val hintColor: Int
        get() = hintOnBackgroundColor ?: ContextCompat.getColor(context, R.color.pager_text_color_hint)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // Every drop-down row is recolored because a recycled view may still carry the hint color
        // from row 0.
        val color = if (position == 0) hintColor else ContextCompat.getColor(view.context, R.color.pager_text_color)
        (view as TextView).setTextColor(color)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // Only row 0 is recolored here; every other row keeps the text color from its layout.
        if (position == 0) {
            (view as TextView).setTextColor(hintColor)
        }
        return view
    }

    /**
     * Row 0 cannot be selected from the drop-down.
     */
    override fun isEnabled(position: Int) = position != 0
}
