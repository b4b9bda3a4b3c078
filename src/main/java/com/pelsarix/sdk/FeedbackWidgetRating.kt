/*
 * A spinner feedback widget for rating questions that labels the two ends of the scale with the
 * model's min and max titles.
 */
package com.pelsarix.sdk

import android.content.Context

internal class FeedbackWidgetRating private constructor(
    context: Context,
    feedbackUIModel: FeedbackUIModel,
    listener: FeedbackWidget.Listener

) : FeedbackSpinnerWidget(context, feedbackUIModel, listener) {

    /**
     * Builds a new value with the same key, so only the shown title changes; for example, title
     * "1" with indicator "Poor" gives "1 - Poor".
     */
    private fun concat(value: FeedbackUIModel.Value, indicator: String): FeedbackUIModel.Value {
        return FeedbackUIModel.Value(value.key(), value.title() + " - " + indicator)
    }

    override fun createValues(): List<FeedbackUIModel.Value> {
        val values = mutableListOf<FeedbackUIModel.Value>().apply {
            addAll(feedbackUIModel().data().values())
        }

        // Labels apply only with two or more values, and with one or none the list is returned as
        // given. Replacements change only this new list.
        if (values.size > 1) {
            feedbackUIModel().data().minValueTitle()?.let {
                values[0] = concat(values[0], it)
            }

            feedbackUIModel().data().maxValueTitle()?.let {
                values[values.size - 1] = concat(values[values.size - 1], it)
            }
        }

        return values
    }

    companion object {

        @JvmStatic
        fun create(
            context: Context,
            feedbackUIModel: FeedbackUIModel,
            listener: FeedbackWidget.Listener
        ) = FeedbackWidgetRating(context, feedbackUIModel, listener)
    }
}
