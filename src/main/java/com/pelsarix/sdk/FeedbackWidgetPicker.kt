/*
 * A spinner feedback widget whose choices are exactly the model's data values, in their given
 * order and with unchanged titles; instances come only from create.
 */
package com.pelsarix.sdk

import android.content.Context

internal class FeedbackWidgetPicker private constructor(
    context: Context,
    feedbackUIModel: FeedbackUIModel,
    listener: FeedbackWidget.Listener
) : FeedbackSpinnerWidget(context, feedbackUIModel, listener) {

    override fun createValues(): List<FeedbackUIModel.Value> = feedbackUIModel().data().values()

    companion object {

        @JvmStatic
        fun create(
            context: Context,
            feedbackUIModel: FeedbackUIModel,
            listener: FeedbackWidget.Listener
        ) = FeedbackWidgetPicker(context, feedbackUIModel, listener)
    }
}
