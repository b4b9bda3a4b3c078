/*
 * Contract for chat messages that return an answered ChatMessage built from reply data and a
 * timetoken.
 */
package com.pelsarix.sdk;

interface AnswerableMessage {

    ChatMessage answered(ChatMessageData data, long timetoken);
}
