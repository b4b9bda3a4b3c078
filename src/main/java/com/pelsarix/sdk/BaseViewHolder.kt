package com.pelsarix.sdk

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Base class for [RecyclerView.ViewHolder] implementations.
 */
internal abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bind the data model to the view. Must be always implemented by `subclasses`.
     *
     * @param item The model.
     */
    abstract fun bind(item: T)
}
