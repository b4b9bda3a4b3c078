/*
 * Builds and binds the chat row for a free-form question. The widget inflates the layout and gives
 * each Holder the avatar downloader and one shared Listener. On bind, the holder fills in the
 * question, the button label and both times. It then picks an editable mode, used while the
 * message has no answer and its triage is open, or a read-only mode. In editable mode the typed
 * draft and the LOADING or ERROR state are stored back on the message, so binding a reused view
 * again restores them, and a debounced submit passes the message id and text to the listener.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Date;

final class FreeFormChatWidget extends ReceivedChatWidget<FreeFormChatMessage> {

    /**
     * One listener is shared by every holder this widget creates; it receives each submitted
     * answer.
     */
    private final Listener listener;

    FreeFormChatWidget(final ImageDownloader imageDownloader,
                       final Listener listener) {
        super(imageDownloader);
        this.listener = listener;
    }

    @NonNull
    @Override
    ViewHolder<FreeFormChatMessage> create(@NonNull final ViewGroup parent) {
        final View view = inflate(parent, R.layout.pager_widget_free_form);
        // The holder gets the avatar downloader from the base widget, not the raw imageDownloader
        // passed to the constructor.
        return new Holder(view, avatarImageDownloader(), listener);
    }

    private static final class Holder extends ReceivedViewHolder<FreeFormChatMessage> {

        @NonNull
        private final Listener listener;
        @NonNull
        private final TextView questionView;
        @NonNull
        private final EditText responseView;
        @NonNull
        private final Button submitButton;
        @NonNull
        private final TextView questionHourView;
        @NonNull
        private final View progressView;
        @NonNull
        private final View answerWrapper;
        @NonNull
        private final TextView answerView;
        @NonNull
        private final TextView answerHourView;
        @NonNull
        private final View questionContainer;
        @NonNull
        private final TextView errorView;
        /**
         * Set only by the editable branch of bind, and null otherwise. It is kept so the next bind
         * can detach it, because the holder and its EditText are reused for other messages.
         */
        private SimpleWatcher responseWatcher;

        Holder(@NonNull final View view,
               @NonNull final ImageDownloader imageDownloader,
               @NonNull final Listener listener) {
            super(view, imageDownloader);
            this.listener = listener;
            questionView = view.findViewById(R.id.widget_free_form_label);
            responseView = view.findViewById(R.id.widget_free_form_answer);
            submitButton = view.findViewById(R.id.widget_free_form_submit);
            questionHourView = view.findViewById(R.id.widget_free_form_time);
            progressView = view.findViewById(R.id.widget_free_form_loading);
            answerWrapper = view.findViewById(R.id.widget_free_form_received_answer_wrapper);
            answerView = view.findViewById(R.id.widget_free_form_received_answer);
            answerHourView = view.findViewById(R.id.widget_free_form_received_date);
            questionContainer = view.findViewById(R.id.widget_free_form_container);
            errorView = view.findViewById(R.id.widget_sent_error_message);
        }

        @Override
        void bind(@NonNull final FreeFormChatMessage message) {
            super.bind(message);
            // Detaching comes before any setText below, so restoring a draft or clearing the field
            // never fires a watcher that writes into another message.
            if (responseWatcher != null) {
                responseView.removeTextChangedListener(responseWatcher);
                responseWatcher = null;
            }
            questionView.setText(message.question());
            submitButton.setText(message.send());
            // time() and answerTime() are read as milliseconds since the epoch, which is what the
            // Date constructor takes.
            final Date time = new Date(message.time());
            questionHourView.setText(LocalDateUtils.timeShort(time));
            // Progress starts hidden on every bind; only the LOADING case of the editable branch
            // shows it again.
            progressView.setVisibility(View.GONE);

            // The answer text is set even when it is null; it only becomes visible in the
            // read-only branch when an answer exists.
            answerView.setText(message.answer());
            final Date answerTime = new Date(message.answerTime());
            answerHourView.setText(LocalDateUtils.timeShort(answerTime));

            // Editable mode needs both conditions. An answered message, or one whose triage is
            // closed, falls to the read-only branch.
            if (message.answer() == null && message.isTriageOpened()) {
                final String uncompleteAnswer = message.uncompleteAnswer();
                responseView.setText(uncompleteAnswer);

                // The restored draft decides the initial button state, e.g. a draft "ok" enables
                // submit, while a null or zero-length draft keeps it disabled until the watcher
                // sees text.
                submitButton.setEnabled(uncompleteAnswer != null && !uncompleteAnswer.isEmpty());

                responseView.setHint(StringUtils.emptyIfNull(message.placeholder()));
                responseView.setHintTextColor(ContextCompat.getColor(context(),
                        R.color.pager_text_color_hint));

                responseView.setEnabled(true);
                responseView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                answerWrapper.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);

                // Each state sets all three views, so a reused view never keeps visibility from an
                // earlier message. INVISIBLE keeps the question's layout space while the spinner
                // shows.
                if (message.getState() == StateMessage.State.LOADING) {
                    progressView.setVisibility(View.VISIBLE);
                    questionContainer.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.GONE);
                } else if (message.getState() == StateMessage.State.ERROR) {
                    progressView.setVisibility(View.GONE);
                    questionContainer.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    questionContainer.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }

                // The watcher from the previous bind is removed at the start of bind, so only the
                // current message receives the draft.
                responseWatcher = new SimpleWatcher() {
                    @Override
                    public void onTextChanged(
                            @NonNull CharSequence s, int start, int before, int count) {
                        // The button follows the text length, any edit hides the error, and the
                        // draft is saved on the message so a later bind can restore it.
                        submitButton.setEnabled(s.length() > 0);
                        errorView.setVisibility(View.GONE);
                        message.setUncompleteAnswer(s.toString());
                    }
                };
                responseView.addTextChangedListener(responseWatcher);

                // A new click listener is set on each bind so it captures the current message
                // rather than one bound earlier.
                submitButton.setOnClickListener(new OnDebouncedClickListener() {

                    @Override
                    void onDebouncedClick() {
                        if (listener != null) {
                            // The LOADING state is stored on the message before the listener is
                            // called, so a bind during the request shows progress instead of the
                            // input.
                            message.setState(StateMessage.State.LOADING);
                            errorView.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            questionContainer.setVisibility(View.INVISIBLE);
                            // Sends the message's safe identifier and the field's current text,
                            // not the stored draft.
                            listener.onMessageSend(
                                    message.safeIdentifier(),
                                    responseView.getText().toString()
                            );
                        }
                    }
                });

                bindAvatar(message);
            } else {
                // Read-only mode clears and disables the field and drops the click listener, so a
                // click left over from an earlier bind has nothing to run.
                responseView.setEnabled(false);
                responseView.setText(null);

                submitButton.setEnabled(false);
                submitButton.setOnClickListener(null);
                errorView.setVisibility(View.GONE);
                questionContainer.setVisibility(View.VISIBLE);

                // With no answer but a closed triage, the empty disabled input and button still
                // show; with an answer, the received-answer block replaces them.
                if (message.answer() == null) {
                    responseView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    answerWrapper.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                } else {
                    responseView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    answerWrapper.setVisibility(View.VISIBLE);
                    answerView.setVisibility(View.VISIBLE);
                }

                bindAvatar(message, true);
            }
        }

        /**
         * Builds the row's accessibility text in three cases: open question, disabled question
         * (using the question and the button label), or answered (question, answer and answer
         * time).
         */
        @Override
        void setCustomContentDescription(@NonNull FreeFormChatMessage message) {
            if (message.answer() == null) {
                String custom = message.isTriageOpened() ?
                        context().getString(R.string.pager_accessibility_freeform_body,
                                message.question()) :
                        context().getString(R.string.pager_accessibility_disabled_option,
                        message.question(), message.send());

                // In the ERROR state, the text currently in errorView is added to the description.
                if (message.getState() == StateMessage.State.ERROR) {
                    AccessibilityUtils.setCustomDescription(itemView,
                            message,
                            custom,
                            errorView.getText().toString());
                } else {
                    AccessibilityUtils.setCustomDescription(itemView,
                            message,
                            custom,
                            null);
                }
            } else {
                AccessibilityUtils.setCustomDescription(itemView,
                        message,
                        message.question(),
                        message.answer(),
                        new Date(message.answerTime()));
            }
        }
    }

    interface Listener {
        void onMessageSend(
                @NonNull String id,
                @NonNull String answer);

        /**
         * A listener that ignores every submission, for callers with nothing to handle.
         */
        Listener EMPTY = (id, answer) -> { };
    }
}
