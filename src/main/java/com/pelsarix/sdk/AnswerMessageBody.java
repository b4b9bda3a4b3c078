/*
 * Envelope for a reply to a chat message: a DataBody, a type string and the id of the parent
 * message being answered. Each of the three factories sets the type to "answer". answer and
 * optionPicked build identical single-answer bodies, while optionsPicked wraps several picked
 * options in an AnswersDataBody.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

final class AnswerMessageBody {

    @SerializedName("data")
    private final DataBody data;

    @SerializedName("parentId")
    private final String parentId;

    @SerializedName("type")
    private final String type;

    AnswerMessageBody(DataBody body, String type, String parentId) {
        this.data = body;
        this.type = type;
        this.parentId = parentId;
    }

    static AnswerMessageBody answer(String answerId, String text, String parentId) {
        DataBody body = new AnswerDataBody(answerId, text);
        return new AnswerMessageBody(body, "answer", parentId);
    }

    static AnswerMessageBody optionPicked(String answerId, String text, String parentId) {
        DataBody body = new AnswerDataBody(answerId, text);
        return new AnswerMessageBody(body, "answer", parentId);
    }

    /**
     * items must be non-null, because the AnswersDataBody constructor iterates it; an empty list
     * produces an empty answers array.
     */
    static AnswerMessageBody optionsPicked(ArrayList<InputListChatMessage.OptionItem> items,
            String parentId) {
        DataBody body = new AnswersDataBody(items);
        return new AnswerMessageBody(body, "answer", parentId);
    }

    DataBody body() {
        return data;
    }

    String parentId() {
        return parentId;
    }

    String type() {
        return type;
    }
}
