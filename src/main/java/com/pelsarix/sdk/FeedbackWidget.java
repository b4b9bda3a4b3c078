/*
 * Base LinearLayout for one feedback field. The constructor calls the subclass's inflateLayout and
 * then init. init finds the shared title view, sets the field name and marks the title required,
 * and subclasses extend it to bind their own views. The listener carries text changes and
 * selections back to the host.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.widget.LinearLayout;

abstract class FeedbackWidget extends LinearLayout {

    interface Listener {
        void onTextChanged();

        void onValueSelected(final FeedbackUIModel feedbackUIModel);
    }

    private RequiredTextView title;
    private final Context context;
    private final FeedbackUIModel feedbackUIModel;
    private final Listener listener;

    /**
     * inflateLayout and init run inside this constructor, before subclass field initializers.
     * Subclass fields assigned in init must therefore have no initializers, or those initializers
     * would overwrite the views afterwards.
     */
    protected FeedbackWidget(final Context context,
                             final FeedbackUIModel feedbackUIModel,
                             final Listener listener) {
        super(context);
        this.context = context;
        this.feedbackUIModel = feedbackUIModel;
        this.listener = listener;
        inflateLayout();
        init();
    }

    protected Context context() {
        return context;
    }

    FeedbackUIModel feedbackUIModel() {
        return feedbackUIModel;
    }

    abstract void inflateLayout();

    protected void init() {
        title = findViewById(R.id.feedback_widget_title);
        title().setText(feedbackUIModel.name());

        if (feedbackUIModel.isRequired()) {
            title.setRequired(true);
        }
    }

    /**
     * Optional fields are always valid. A required field needs an answer whose value is non-null,
     * so an Answer holding a null value fails.
     */
    protected boolean isValid() {
        return !feedbackUIModel.isRequired() ||
                (feedbackUIModel.answer() != null && feedbackUIModel.answer().value() != null);
    }

    Listener listener() {
        return listener;
    }

    void renderTitle(final int primaryColor) {
        title().requiredColor(primaryColor);
    }

    RequiredTextView title() {
        return title;
    }
}
