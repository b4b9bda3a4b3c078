/*
 * Shows an inflated retry layout with a title, a message and a button, filled in from a Throwable.
 * Both configureViewWithThrowable overloads turn the throwable into a title and message with
 * mapThrowable and hand them to configureView, along with a wrapper around the caller's retry
 * callback. The child views are looked up once in init, so the layout must contain all three ids.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class PagerErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val retryTitle: TextView
    private val retryMessage: TextView
    private val retryButton: Button

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this LinearLayout,
     * so the findViewById lookups below must run after it.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.pager_layout_retry, this, true)
        retryTitle = findViewById(R.id.pager_retry_title)
        retryMessage = findViewById(R.id.pager_retry_message)
        retryButton = findViewById(R.id.pager_retry_button)
    }

    @JvmOverloads
    fun configureViewWithThrowable(throwable: Throwable, retryAction: RetryListener): PagerErrorView {
        val errorMessage = throwable.mapThrowable(context)
        // The lambda adapts a RetryListener, which Java callers can pass, to the () -> Unit form
        // that configureView takes.
        return configureView(errorMessage.title, errorMessage.message) { retryAction.onRetry() }
    }

    @JvmOverloads
    fun configureViewWithThrowable(throwable: Throwable, retryAction: () -> Unit): PagerErrorView {
        val errorMessage = throwable.mapThrowable(context)
        return configureView(errorMessage.title, errorMessage.message) { retryAction() }
    }

    /**
     * Returns this so a caller can configure the view and call show in one chained expression.
     */
    private fun configureView(title: String, message: String, retryAction: () -> Unit): PagerErrorView {
        retryTitle.text = title
        retryMessage.text = message
        retryButton.setOnDebouncedClickListener { retryAction() }
        return this
    }

    fun hide() {
        // GONE, unlike INVISIBLE, also frees the space the view took up in its parent's layout.
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    interface RetryListener {
        fun onRetry()
    }
}
