/*
 * Renders an InputListChatMessage as a chat bubble that either lists its options as buttons or,
 * once the message is answered, shows the chosen answer with its time. Holder.bind picks one of
 * the two layouts depending on whether the message has an answer. On the unanswered path, an
 * Adapter's OptionHolders report a tapped position back up. There it is turned into an Option, the
 * message state is updated, and the outer Listener is called. The message's state decides whether
 * the options, a progress view or the error text is visible, and the same state feeds the
 * accessibility description.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

final class InputListChatWidget extends ReceivedChatWidget<InputListChatMessage> {
    /**
     * Receives the message together with the option the user picked; EMPTY is a no-op for callers
     * that need no callback.
     */
    interface Listener {
        void onOptionSelected(InputListChatMessage message, InputListChatMessage.Option option);

        Listener EMPTY = (message, option) -> {};
    }

    private final Listener listener;

    InputListChatWidget(ImageDownloader imageDownloader, InputListChatWidget.Listener listener) {
        super(imageDownloader);
        this.listener = listener;
    }

    @Override
    ViewHolder<InputListChatMessage> create(ViewGroup parent) {
        View view = inflate(parent, R.layout.pager_widget_input_list);
        return new Holder(view, avatarImageDownloader(), listener);
    }

    /**
     * Shows one button row per option. showNoAnswer creates a fresh Adapter on each unanswered
     * bind, so its fields always describe a single message.
     */
    private static final class Adapter extends RecyclerView.Adapter<OptionHolder> {

        private final List<InputListChatMessage.Option> options;
        /**
         * The selected option passed to every row. In this code only select() sets it; while it is
         * null, the rows are clickable.
         */
        private InputListChatMessage.Option answer;
        private final boolean triageOpened;
        private Listener listener;

        @Override
        public void onBindViewHolder(OptionHolder holder, int position) {
            // Rows report only their adapter position. The lookup back into options happens here
            // at click time, after a NO_POSITION value or a missing listener has been ignored.
            holder.bind(options.get(position), answer, triageOpened, (pos) -> {
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onOptionSelected(options.get(pos));
                }
            });
        }

        @Override
        public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pager_widget_selection_item, parent, false);
            return new OptionHolder(v);
        }

        Adapter(List<InputListChatMessage.Option> options,
                boolean triageOpened) {
            this.options = options;
            this.triageOpened = triageOpened;
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        void onSelection(Listener listener) {
            this.listener = listener;
        }

        void select(InputListChatMessage.Option answer) {
            this.answer = answer;
        }

        interface Listener {
            void onOptionSelected(InputListChatMessage.Option option);
        }
    }

    final static class OptionHolder extends RecyclerView.ViewHolder  {
        private final Button messageView;

        OptionHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.widget_multiple_selection_options_item);
        }

        /**
         * Without an answer, search-provider buttons are always enabled, other buttons are enabled
         * only when the triage is open, and each gets a debounced click listener. With an answer,
         * the matching option is made non-clickable and painted blue, and every other option is
         * disabled. Rows are recycled, so the click listener is replaced on every bind, and it is
         * null when an answer exists, instead of a listener from an earlier option staying
         * attached.
         */
        void bind(InputListChatMessage.Option option,
                  InputListChatMessage.Option answer,
                  boolean triageOpened,
                  OnPositionSelectedListener onPositionSelectedListener) {
            messageView.setText(option.message());
            OnDebouncedClickListener onDebouncedClickListener = null;

            if (answer == null) {
                if (option instanceof InputListChatMessage.SearchProvider) {
                    messageView.setEnabled(true);
                } else {
                    messageView.setEnabled(triageOpened);
                }
                onDebouncedClickListener = new OnDebouncedClickListener() {
                    @Override
                    void onDebouncedClick() {
                        if (onPositionSelectedListener != null) {
                            // getAdapterPosition can be NO_POSITION while the layout changes; the
                            // adapter ignores a click with that position.
                            onPositionSelectedListener.onPosition(getAdapterPosition());
                        }
                    }
                };
            }
            else {
                // Matches with equals on the option objects; the option classes shown here do not
                // override it, so only the same instance matches.
                if (answer.equals(option)) {
                    messageView.setClickable(false);
                    messageView.setBackgroundColor(itemView.getResources().getColor(R.color.pager_blue));
                } else {
                    messageView.setEnabled(false);
                }
            }
            messageView.setOnClickListener(onDebouncedClickListener);
        }

        interface OnPositionSelectedListener {
            void onPosition(int position);
        }
    }

    /**
     * Binds one message into the bubble layout; the constructor looks up the views once, and they
     * are reused across binds.
     */
    private static final class Holder extends ReceivedChatWidget.ReceivedViewHolder<InputListChatMessage> {
        private final @NonNull
        TextView descriptionView;
        private final @NonNull
        RecyclerView optionsView;
        private final @NonNull
        TextView questionHourView;
        private final @NonNull
        View progressView;
        private final @NonNull
        View answerWrapper;
        private final @NonNull
        TextView answerView;
        private final @NonNull
        TextView answerHourView;
        private final @NonNull
        TextView errorView;
        @Nullable
        private final Listener listener;

        @Override
        void bind(InputListChatMessage message) {
            super.bind(message);
            if (message.answer() == null) {
                showNoAnswer(message);
            } else {
                showAnswered(message);
            }
        }

        /**
         * Builds the spoken description from the same data shown on screen. For an unanswered
         * message, the format string differs for an open versus a closed triage and takes the
         * description and the comma-joined option list; the on-screen error text is added only in
         * the ERROR state. For an answered message, it uses the description, the answer and the
         * answer time.
         */
        @Override
        void setCustomContentDescription(final InputListChatMessage message) {
            if (message.answer() == null) {
                int accessibilityStyle = message.isTriageOpened()
                        ? R.string.pager_accessibility_options
                        : R.string.pager_accessibility_disabled_options;

                String description = context().getString(accessibilityStyle,
                        message.description(), message.optionsDescription());
                String error = message.getState() == StateMessage.State.ERROR ? errorView.getText().toString() : null;
                AccessibilityUtils.setCustomDescription(itemView, message, description, error);

            } else {
                String description = message.description();
                String answer = message.answer();
                Date date = new Date(message.answerTime());
                AccessibilityUtils.setCustomDescription(itemView, message, description, answer, date);
            }
        }

        Holder(@NonNull View itemView,
               @NonNull ImageDownloader imageDownloader,
               @Nullable Listener listener) {
            super(itemView, imageDownloader);
            this.listener = listener;
            descriptionView = itemView.findViewById(R.id.widget_input_list_message);
            optionsView = itemView.findViewById(R.id.widget_input_list_input);
            questionHourView = itemView.findViewById(R.id.widget_input_list_date);

            progressView = itemView.findViewById(R.id.widget_input_list_progress);

            answerWrapper = itemView.findViewById(R.id.widget_input_list_answer_wrapper);
            answerView = itemView.findViewById(R.id.widget_input_list_answer);
            answerHourView = itemView.findViewById(R.id.widget_input_list_answer_date);

            errorView = itemView.findViewById(R.id.widget_sent_error_message);
        }

        /**
         * Hides the options, progress and error views. It shows the question time taken from
         * time() and the answer time taken from answerTime.
         */
        private void showAnswered(@NonNull final InputListChatMessage message) {
            descriptionView.setText(message.description());

            optionsView.setVisibility(View.GONE);
            Date date = new Date(message.time());
            questionHourView.setText(LocalDateUtils.timeShort(date));

            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            answerWrapper.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.VISIBLE);

            answerView.setText(message.answer());
            Date answerDate = new Date(message.answerTime());
            answerHourView.setText(LocalDateUtils.timeShort(answerDate));
            bindAvatar(message, true);
        }

        /**
         * Creates a new layout manager and Adapter on every bind, so a recycled holder never shows
         * the options of a previous message.
         */
        private void showNoAnswer(@NonNull final InputListChatMessage message) {
            descriptionView.setText(message.description());

            optionsView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            Adapter adapter = new Adapter(message.options(), message.isTriageOpened());
            optionsView.setAdapter(adapter);
            // Does nothing when no listener was given. Otherwise the state is set and the views
            // are refreshed before the listener runs, so a Reply shows the progress view at once;
            // any other option resets the state to NORMAL.
            adapter.onSelection(option -> {
                if (listener != null) {
                    message.setState(option instanceof InputListChatMessage.Reply ? StateMessage.State.LOADING : StateMessage.State.NORMAL);
                    updateWidgetState(message);
                    listener.onOptionSelected(message, option);
                }
            });

            Date date = new Date(message.time());
            questionHourView.setText(LocalDateUtils.timeShort(date));

            answerWrapper.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);

            // Applies the message's current state, such as LOADING from an earlier tap, so a
            // rebind keeps the progress view showing.
            updateWidgetState(message);
            bindAvatar(message);
        }

        /**
         * LOADING makes the options INVISIBLE rather than GONE, so they keep their space while the
         * progress view shows. ERROR keeps the options visible alongside the error text and
         * returns early, so the last line does not hide the error. Any other state, null included,
         * shows the plain options.
         */
        private void updateWidgetState(final InputListChatMessage message) {
            if (message.getState() == StateMessage.State.LOADING) {
                optionsView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else if (message.getState() == StateMessage.State.ERROR) {
                optionsView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                return;
            } else {
                optionsView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
            errorView.setVisibility(View.GONE);
        }
    }
}
