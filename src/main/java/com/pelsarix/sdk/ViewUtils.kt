/*
 * View helpers used across the SDK: short fade animations that switch visibility, a Chip setup for
 * removable option tags, and a debounced click listener. The fades change visibility only at one
 * edge of the animation. A view fading in becomes visible as the fade starts, and a view fading
 * out is hidden only when its animation ends.
 */
@file:JvmName("ViewUtils")

package com.pelsarix.sdk

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.google.android.material.chip.Chip

private const val SHORT_DURATION: Long = 250

fun View.visibleAnim() {
    ViewCompat.animate(this)
        .alpha(1f)
        .setDuration(SHORT_DURATION)
        .setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) {
                this@visibleAnim.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(view: View) {
            }

            override fun onAnimationCancel(view: View) {
            }
        })
        .start()
}

fun View.invisibleAnim() {
    ViewCompat.animate(this)
        .alpha(0f)
        .setDuration(SHORT_DURATION)
        .setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) {
            }

            override fun onAnimationEnd(view: View) {
                this@invisibleAnim.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(view: View) {
            }
        })
        .start()
}

/**
 * The option id is stored in the view tag so the close-icon callback can read it back. The chip is
 * neither clickable nor checkable, so only its close icon reacts to the user.
 */
fun Chip.set(optionId: String, label: String, removeListener: (String, View) -> Unit): Chip {
    this.apply {
        id = View.generateViewId()
        isClickable = false
        isCheckable = false
        isCheckedIconVisible = false
        isFocusable = false
        isCloseIconVisible = true
        text = label
        tag = optionId

        setOnCloseIconClickListener { view ->
            val selectedOptionId = view.tag.toString()
            removeListener.invoke(selectedOptionId, view)
        }
    }

    return this
}

fun View.setOnDebouncedClickListener(onDebouncedClick: (View) -> Unit) {
    this.setOnClickListener(object : OnDebouncedClickListener() {
        override fun onDebouncedClick() {
            onDebouncedClick.invoke(this@setOnDebouncedClickListener)
        }
    })
}
