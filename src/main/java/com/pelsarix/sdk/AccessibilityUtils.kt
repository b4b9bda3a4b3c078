/*
 * Accessibility helpers for the SDK's views: they build spoken content descriptions for received
 * and sent chat messages, move focus for screen readers, enlarge small touch targets and make
 * announcements. The description builders put the sender, text and message time into localized
 * string resources. They switch to an error variant of the resource when an error message is
 * supplied. The announcement helpers check the system AccessibilityManager first and do nothing
 * when accessibility services are off.
 */
@file:JvmName("AccessibilityUtils")

package com.pelsarix.sdk

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import java.util.Date

// Sets a complete accessible sentence based on the message as the content description
internal fun View.setCustomDescription(message: ReceivedChatMessage, description: String, errorMessage: String? = null) {
    // message.time() is passed to Date as epoch milliseconds, and the result is simplified into a
    // readable date string.
    val name = message.displayName()
    val date = LocalDateUtils.dateTimeSimplify(context, Date(message.time()))
    // A non-null errorMessage selects the error resource, which takes the error text as a fourth
    // format argument.
    contentDescription = if (errorMessage == null) {
        context.getString(R.string.pager_accessibility_received_widget_content, name, description, date)
    } else {
        context.getString(
            R.string.pager_accessibility_received_widget_content_with_error,
            name, description, date, errorMessage
        )
    }
}

internal fun View.setCustomDescription(
    message: ReceivedChatMessage,
    description: String,
    answer: String,
    answerDate: Date
) {
    // The message time and the answer time are simplified the same way, so the sentence gives the
    // message with its date followed by the answer with its own date.
    contentDescription = context.getString(
        R.string.pager_accessibility_received_widget_with_answer_content,
        message.displayName(),
        description,
        LocalDateUtils.dateTimeSimplify(context, Date(message.time())),
        answer,
        LocalDateUtils.dateTimeSimplify(context, answerDate)
    )
}

internal fun View.setCustomDescription(message: SentChatMessage, description: String, errorMessage: String? = null) {
    val date = LocalDateUtils.dateTimeSimplify(context, Date(message.time()))
    // Sent messages leave out the sender name, so the formats take only the description, the date
    // and, optionally, the error.
    contentDescription = if (errorMessage == null) {
        context.getString(R.string.pager_accessibility_sent_widget_content, description, date)
    } else {
        context.getString(R.string.pager_accessibility_sent_widget_content_with_error, description, date, errorMessage)
    }
}

/**
 * Moves the accessibility focus to this view, announces it and requests the input focus.
 */
internal fun View.accessibilityRequestFocus() {
    // Accessibility focus and input focus are separate in Android. The first two calls move and
    // announce the screen reader's focus, and requestFocus then moves the input focus.
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    requestFocus()
}

/**
 * Will set up an accessible touch target of at least 48dp on the parent view
 */
internal fun View.accessibleTouchTarget() {
    // Posted so the hit rect is read after layout, when the view has its real bounds.
    post {
        val hitRect = Rect()
        this.getHitRect(hitRect)
        val accessibilityMinTargetSize: Float = ScreensUtils.convertDpToPixel(48f, context)

        if (accessibilityMinTargetSize > hitRect.bottom - hitRect.top) {
            // Example: if 48dp comes to 96px and the view is 40px tall, the offset is (96 - 40) /
            // 2 = 28, plus 1 = 29 on each side, giving 98px. The +1 covers the fraction dropped by
            // toInt.
            val verticalOffset = ((accessibilityMinTargetSize - (hitRect.bottom.toFloat() - hitRect.top.toFloat()))
                / 2f).toInt() + 1
            hitRect.top -= verticalOffset
            hitRect.bottom += verticalOffset
        }
        if (accessibilityMinTargetSize > hitRect.right - hitRect.left) {
            val horizontalOffset = ((accessibilityMinTargetSize - (hitRect.right.toFloat() - hitRect.left.toFloat()))
                / 2f).toInt() + 1
            hitRect.left -= horizontalOffset
            hitRect.right += horizontalOffset
        }

        // getHitRect is in the parent's coordinates, so the delegate goes on the parent. A parent
        // holds a single touch delegate, so a later call for a sibling replaces this one.
        val delegate = TouchDelegate(hitRect, this)

        (this.parent as? View)?.touchDelegate = delegate
    }
}

/**
 * Will send an accessibility announcement when accessibility is enabled
 */
internal fun makeAccessibilityAnnouncement(context: Context, textToSpeech: CharSequence?) {
    val accessibilityManager: AccessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // AccessibilityManager.sendAccessibilityEvent throws IllegalStateException when accessibility
    // is off, so the event is only built and sent inside this check.
    if (accessibilityManager.isEnabled) {
        val event = AccessibilityEvent.obtain()
        event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
        event.text.add(textToSpeech)
        accessibilityManager.sendAccessibilityEvent(event)
    }
}

/**
 * Shows the text as a long toast. Won't do anything
 * if accessibility has been disabled
 */
internal fun makeToastAccessibilityAnnouncement(context: Context, textToSpeech: CharSequence) {
    val accessibilityManager: AccessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    if (accessibilityManager.isEnabled) {
        Toast.makeText(context, textToSpeech, Toast.LENGTH_LONG).show()
    }
}
