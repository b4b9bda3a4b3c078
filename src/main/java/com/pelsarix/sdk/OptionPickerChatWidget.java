/*
 * Shows a received chat message that asks a question and offers its answers as a list of buttons,
 * and reports the chosen option to a Listener. The widget inflates the layout and builds a Holder.
 * Holder.bind fills in the question and time, fills a RecyclerView through an Adapter, and shows
 * the normal, loading or error state that the message carries. When a button is clicked, the
 * AnswerHolder passes its adapter position to the Adapter, which looks up the option and calls the
 * Holder's callback; that callback marks the message LOADING before it calls the Listener. Once
 * the message has an answer, no callback is set and every button is disabled, with the answered
 * one selected.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

final class OptionPickerChatWidget extends ReceivedChatWidget<OptionPickerChatMessage> {

    /**
     * Shared by every Holder this widget creates; it may be null, and then clicks on options are
     * ignored.
     */
    private final Listener listener;

    OptionPickerChatWidget(ImageDownloader picasso, Listener listener) {
        super(picasso);
        this.listener = listener;
    }

    @Override
    ViewHolder<OptionPickerChatMessage> create(ViewGroup parent) {
        final View view = inflate(parent, R.layout.pager_widget_option_picker);
        return new Holder(view, avatarImageDownloader(), listener);
    }

    /**
     * Binds one option-picker message and switches its progress, error and answer views between
     * three visibility states.
     */
    private static final class Holder extends ReceivedViewHolder<OptionPickerChatMessage> {

        private final TextView questionView;
        private final RecyclerView answersView;
        private final TextView hourView;
        private final Listener listener;
        private final View progressView;
        private final TextView errorView;

        Holder(View itemView, ImageDownloader picasso, Listener listener) {
            super(itemView, picasso);
            this.listener = listener;
            this.questionView = itemView.findViewById(R.id.widget_option_picker_message);
            this.answersView = itemView.findViewById(R.id.widget_option_picker_input);
            this.hourView = itemView.findViewById(R.id.widget_option_picker_date);
            this.progressView = itemView.findViewById(R.id.widget_option_picker_progress);
            this.errorView = itemView.findViewById(R.id.widget_sent_error_message);
        }

        @Override
        void bind(final OptionPickerChatMessage message) {
            super.bind(message);
            this.questionView.setText(message.question());
            this.hourView.setText(LocalDateUtils.timeShort(new Date(message.time())));
            // A new layout manager and Adapter are made on each bind, so a recycled holder never
            // keeps the options or answer of the message it showed before.
            this.answersView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            final Adapter adapter = new Adapter(message.options(), message.isTriageOpened());
            this.answersView.setAdapter(adapter);
            // The answer is stored right after setAdapter, and rows read it when they are bound.
            adapter.answered(message.answer());

            // Resetting to the normal state first clears whatever a recycled holder last showed;
            // only unanswered messages move on to loading or error below.
            showNormalState();

            final Adapter.OnOptionSelected listener;
            // For example, an unanswered message in ERROR shows the error text with its buttons
            // still visible and clickable, so the user can pick again. An answered message always
            // shows the normal state and gets no callback.
            if (message.answer() == null) {
                if (message.getState() == StateMessage.State.LOADING) {
                    showLoadingState();
                } else if (message.getState() == StateMessage.State.ERROR) {
                    showErrorState();
                }
                listener = option -> {
                    // With no listener, a click changes nothing: the state is not set and no
                    // progress is shown.
                    if (Holder.this.listener != null) {
                        // The state is written to the message itself, so binding it again shows
                        // loading rather than the buttons.
                        message.setState(StateMessage.State.LOADING);
                        showLoadingState();
                        Holder.this.listener.onOptionPicked(message.safeIdentifier(), option);
                    }
                };
            } else listener = null;

            // A null callback makes the Adapter drop clicks.
            adapter.setOnOptionSelected(listener);
            bindAvatar(message);
        }

        private void showErrorState() {
            this.progressView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.answersView.setVisibility(View.VISIBLE);
        }

        /**
         * INVISIBLE keeps the list's space in the layout, while the error view is removed with
         * GONE.
         */
        private void showLoadingState() {
            this.errorView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
            this.answersView.setVisibility(View.INVISIBLE);
        }

        private void showNormalState() {
            this.progressView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.GONE);
            this.answersView.setVisibility(View.VISIBLE);
        }

        @Override
        void setCustomContentDescription(OptionPickerChatMessage message) {
            final String errorMessage;
            final String contentDescription;
            if (message.answer() == null) {
                String description = message.optionsDescription();
                int stringId = message.isTriageOpened() ? R.string.pager_accessibility_options : R.string.pager_accessibility_disabled_options;
                contentDescription = context().getString(stringId, message.question(), description);
                if (message.getState() == StateMessage.State.ERROR) {
                    errorMessage = errorView.getText().toString();
                } else {
                    errorMessage = null;
                }
            } else {
                contentDescription = context().getString(R.string.pager_accessibility_selected, message.question(), message.answer().message());
                errorMessage = null;
            }
            AccessibilityUtils.setCustomDescription(itemView, message, contentDescription, errorMessage);
        }
    }

    /**
     * Holds the options, whether unanswered buttons are enabled, the answer, and the click
     * callback. An empty options list gives no rows.
     */
    private static final class Adapter extends RecyclerView.Adapter<AnswerHolder> {

        private final List<OptionPickerChatMessage.Option> options;
        private final boolean triageOpened;
        private OptionPickerChatMessage.Option answer;
        private OnOptionSelected onOptionSelected;

        Adapter(List<OptionPickerChatMessage.Option> options, boolean triageOpened) {
            this.options = options;
            this.triageOpened = triageOpened;
        }

        void answered(OptionPickerChatMessage.Option answer) {
            this.answer = answer;
        }

        @Override
        public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_widget_option_picker_item, parent, false);
            return new AnswerHolder(view);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public void onBindViewHolder(AnswerHolder holder, int position) {
            // The callback gets the position at click time, not at bind time, and maps it back to
            // an option. NO_POSITION is dropped.
            holder.bind(options.get(position), answer, triageOpened, adapterPosition -> {
                if (onOptionSelected != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onOptionSelected.onOptionSelected(options.get(adapterPosition));
                }
            });
        }

        void setOnOptionSelected(OnOptionSelected onOptionSelected) {
            this.onOptionSelected = onOptionSelected;
        }

        interface OnOptionSelected {
            void onOptionSelected(OptionPickerChatMessage.Option option);
        }
    }

    private static final class AnswerHolder extends RecyclerView.ViewHolder {
        private final Button messageView;

        AnswerHolder(View itemView) {
            super(itemView);
            this.messageView = itemView.findViewById(R.id.option_picker_item);
        }

        /**
         * There are three cases. With options A and B and answer B, A is disabled and not
         * selected, and B is disabled and selected. With no answer, both follow triageOpened and
         * are clickable.
         */
        public void bind(final OptionPickerChatMessage.Option option, OptionPickerChatMessage.Option answer, boolean enabled, final OnPositionSelectedListener listener) {
            this.messageView.setText(option.message());
            if (answer == null) {
                this.messageView.setEnabled(enabled);
                messageView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    void onDebouncedClick() {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout
                        // changes; the adapter ignores a click with that position.
                        if (listener != null) listener.onPositionSelected(getAdapterPosition());
                    }
                });
            } else if (answer.equals(option)) {
                this.messageView.setEnabled(false);
                this.messageView.setSelected(true);
                // The click listener is cleared so that a button reused from an unanswered row
                // cannot fire.
                messageView.setOnClickListener(null);
            } else {
                this.messageView.setEnabled(false);
                this.messageView.setSelected(false);
                messageView.setOnClickListener(null);
            }
        }

        interface OnPositionSelectedListener {
            void onPositionSelected(int position);
        }
    }

    interface Listener {

        /**
         * A listener that does nothing, for callers that do not handle picks.
         */
        Listener EMPTY = new Listener() {
            @Override
            public void onOptionPicked(String identifier, OptionPickerChatMessage.Option option) {

            }
        };

        void onOptionPicked(String identifier, OptionPickerChatMessage.Option option);
    }
}
