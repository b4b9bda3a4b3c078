/*
 * Free-text feedback widget: a text input with a length limit and a character counter. init binds
 * the input and counter views, then load sets the hint, the limit, the counter and a text watcher,
 * and finally restores any existing answer. Each edit writes a new Answer into the shared
 * FeedbackUIModel and notifies the listener.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

final class FeedbackWidgetFreeText extends FeedbackWidget {

    private static final int DEFAULT_MAX_CHARS = 250;
    private TextView counterTextView;
    private TextInputEditText inputEditText;

    private FeedbackWidgetFreeText(Context context, FeedbackUIModel feedbackUIModel, FeedbackWidget.Listener listener) {
        super(context, feedbackUIModel, listener);
    }

    static FeedbackWidgetFreeText create(Context context, FeedbackUIModel feedbackUIModel, FeedbackWidget.Listener listener) {
        return new FeedbackWidgetFreeText(context, feedbackUIModel, listener);
    }

    private void load(final FeedbackUIModel feedbackUIModel) {
        renderTitle(ColorUtil.primaryColor(context()));

        inputEditText.setHint(feedbackUIModel.data().placeholder());

        // A limit of zero or below falls back to 250, so maxString 0 starts the counter at
        // "0/250".
        int maxLength = feedbackUIModel.data().maxString();
        if (maxLength <= 0) {
            maxLength = DEFAULT_MAX_CHARS;
        }

        // A single LengthFilter stops input beyond maxLength characters, so stored text never
        // exceeds the limit.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);

        counterTextView.setText(String.format("0/%s", maxLength));
        inputEditText.setFilters(FilterArray);
        final int finalMaxLength = maxLength;
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the trimmed length, so "  hi " displays 2/250 even though five
                // characters are stored.
                counterTextView.setText(String.format("%s/%s", charSequence.toString().trim().length(), finalMaxLength));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String answerValue = editable.toString();
                // Stores the trimmed text, passed through StringUtils.nullIfEmpty, under the field
                // key on every change, so the model tracks the latest input without waiting for
                // submission.
                feedbackUIModel.setAnswer(FeedbackUIModel.Answer.create(feedbackUIModel().key(), StringUtils.nullIfEmpty(answerValue.trim())));
                listener().onTextChanged();
            }
        });

        // The saved answer is restored after the watcher is attached, so setText fires it and the
        // counter and model are refreshed for the restored text.
        final FeedbackUIModel.Answer answer = feedbackUIModel.answer();

        if (answer != null) {
            if (answer.value() != null) {
                inputEditText.setText(answer.value());
            }
        }
    }

    @Override
    void inflateLayout() {
        inflate(context(), R.layout.pager_widget_feedback_freetext, this);
    }

    @Override
    protected void init() {
        super.init();

        inputEditText = findViewById(R.id.feedback_freetext_input_edit);
        counterTextView = findViewById(R.id.counter_textview);
        load(feedbackUIModel());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Asks the parent not to intercept touches so the input keeps its gestures. Returning
        // false still lets child views receive the event normally.
        getParent().requestDisallowInterceptTouchEvent(true);

        return false;
    }
}
