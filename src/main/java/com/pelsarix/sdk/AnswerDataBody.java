/*
 * A DataBody carrying exactly one answer, stored in a single-element list under the JSON key
 * "answers" so that its shape matches the multi-answer AnswersDataBody. The nested Answer type is
 * shared by both bodies.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class AnswerDataBody implements DataBody {

    @SerializedName("answers")
    private final List<Answer> answers;

    AnswerDataBody(String answerId, String text, Integer severity) {
        // Collections.singletonList is immutable, so the list returned by answers() cannot be
        // added to or cleared.
        this.answers = Collections.singletonList(new Answer(answerId, text, severity));
    }

    /**
     * Leaves severity null; only the three-argument form, or AnswersDataBody with an option's
     * severity, sets it.
     */
    AnswerDataBody(String answerId, String text) {
        this.answers = Collections.singletonList(new Answer(answerId, text));
    }

    List<Answer> answers() {
        return answers;
    }

    static final class Answer {

        @SerializedName("answerId")
        private final String answerId;

        @SerializedName("text")
        private final String text;

        /**
         * Boxed Integer rather than int, so that an answer without a severity can hold null
         * instead of 0.
         */
        @SerializedName("severity")
        private final Integer severity;

        Answer(String answerId, String text) {
            this(answerId, text, null);
        }

        Answer(String answerId, String text, Integer severity) {
            this.answerId = answerId;
            this.text = text;
            this.severity = severity;
        }

        public String answerId() {
            return answerId;
        }

        public Integer severity() {
            return severity;
        }

        public String text() {
            return text;
        }
    }
}
