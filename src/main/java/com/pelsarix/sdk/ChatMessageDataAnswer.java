/*
 * Holds a list of answers for a chat message and can join their texts into one readable string.
 * type() returns the fixed tag "answer".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class ChatMessageDataAnswer implements ChatMessageData {

  @SerializedName("answers")
  private final List<AnswerDataBody.Answer> answers;

  ChatMessageDataAnswer(final List<AnswerDataBody.Answer> answers) {
    this.answers = answers;
  }

  List<AnswerDataBody.Answer> answers() {
    return answers;
  }

  /**
   * Appends each answer's text followed by ", " and then trims the final separator, so texts A and
   * B give "A, B". The early return for a null or empty list matters: without it, delete would get
   * a start of -2 on an empty builder and throw.
   */
  String answersString() {
    if (CollectionUtils.empty(answers)) {
      return "";
    }
    final StringBuilder sb = new StringBuilder();
    for (final AnswerDataBody.Answer answer : answers) {
      sb.append(answer.text());
      sb.append(", ");
    }
    sb.delete(sb.length() - 2, sb.length());
    return sb.toString();
  }

  @Override public String type() {
    return "answer";
  }
}
