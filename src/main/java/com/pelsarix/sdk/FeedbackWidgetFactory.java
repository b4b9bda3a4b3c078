/*
 * Chooses the widget implementation for a feedback field from its type string, matched
 * case-insensitively.
 */
package com.pelsarix.sdk;

import android.content.Context;

final class FeedbackWidgetFactory {

    private FeedbackWidgetFactory() {
    }

    static FeedbackWidget create(final Context context,
                                 final FeedbackUIModel feedbackUIModel,
                                 final FeedbackWidget.Listener listener) {
        // "picker" and "rating" get their own widgets. Any other type, including null, falls back
        // to free text because equalsIgnoreCase(null) returns false.
        if ("picker".equalsIgnoreCase(feedbackUIModel.type())) {
            return FeedbackWidgetPicker.create(context, feedbackUIModel, listener);
        } else if ("rating".equalsIgnoreCase(feedbackUIModel.type())) {
            return FeedbackWidgetRating.create(context, feedbackUIModel, listener);
        } else {
            return FeedbackWidgetFreeText.create(context, feedbackUIModel, listener);
        }
    }
}
