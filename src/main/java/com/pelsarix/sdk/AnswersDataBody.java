/*
 * A DataBody holding several answers: it converts each picked option into an
 * AnswerDataBody.Answer, keeping the option's id, its title as the text, and its severity, in the
 * input order.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class AnswersDataBody implements DataBody {

    @SerializedName("answers")
    private final List<AnswerDataBody.Answer> answers;

    AnswersDataBody(ArrayList<InputListChatMessage.OptionItem> items) {
        // Presized to the item count; a null list throws NullPointerException here, and an empty
        // one leaves answers empty.
        this.answers = new ArrayList<>(items.size());

        for (InputListChatMessage.OptionItem item : items) {
            this.answers.add(map(item));
        }
    }

    private AnswerDataBody.Answer map(InputListChatMessage.OptionItem item) {
        return new AnswerDataBody.Answer(
                item.id(), item.title(), item.severity());
    }

    List<AnswerDataBody.Answer> answers() {
        return answers;
    }
}
