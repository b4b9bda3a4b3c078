/*
 * Keeps every received socket message by id and rebuilds the whole chat list from all of them
 * after each add. Each rebuild maps raw messages to ChatMessage values and applies answers, both
 * from child payloads and from messages that point at a parent id. It then sorts the result,
 * stores the first entry as topMessage and drops empty messages. A batch add also scans the sorted
 * raw messages for a video call that is still open in the current triage and reports it through
 * onVideoCall.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class MessagesCache {

    /**
     * Keyed by message id, so a message added again with the same id replaces the old one. TreeMap
     * orders by id text, not by time, and rejects a null id.
     */
    private final Map<String, SocketMessage> rawMessages = new TreeMap<>();

    private String currentTriageId;

    private final List<ChatMessage> messages = new ArrayList<>();

    private MessagesListener listener;

    /**
     * Taken from the full sorted list before empty messages are filtered, so it can be an
     * EmptyChatMessage that messages() does not contain.
     */
    private ChatMessage topMessage;

    MessagesCache() {
        this.currentTriageId = "";
    }

    MessagesCache(String currentTriageId) {
        this.currentTriageId = currentTriageId;
    }

    // region Getters
    List<ChatMessage> messages() {
        // Returns the live list, which every add clears and refills, so a reference the caller
        // holds changes under it.
        return messages;
    }

    Map<String, SocketMessage> rawMessages() {
        return rawMessages;
    }
    // endregion

    void setMessagesListener(MessagesListener listener) {
        this.listener = listener;
    }

    /**
     * A single add rebuilds the list but, unlike the batch add, does not look for an open video
     * call.
     */
    private void addToCache(SocketMessage message) {
        if (message != null) {
            rawMessages.put(message.id(), message);
            createMessages();
        }
    }

    private void addToCache(List<SocketMessage> messages) {
        if (CollectionUtils.isNotEmpty(messages)) {
            for (final SocketMessage message : messages) {
                if (message != null) {
                    rawMessages.put(message.id(), message);
                }
            }
            // One rebuild covers the whole batch; null entries were already skipped above.
            createMessages();

            // Notify the listener if there is an active video call
            final List<SocketMessage> sortedMessages = new ArrayList<>(rawMessages.values());
            Collections.sort(sortedMessages);
            final SocketMessage videoCall = currentVideoCall(sortedMessages);
            if (videoCall != null && listener != null) {
                listener.onVideoCall(true, videoCall);
            }
        }
    }

    /**
     * A null or empty batch returns an immutable empty list, not the current messages; any other
     * batch returns the live internal list.
     */
    List<ChatMessage> add(List<SocketMessage> messages) {
        if (CollectionUtils.isNotEmpty(messages)) {
            addToCache(messages);
            return this.messages;
        }

        return Collections.emptyList();
    }

    void add(SocketMessage message) {
        addToCache(message);
    }

    private Map<String, ChatMessage> createFrom(Map<String, SocketMessage> rawMessages) {
        final Map<String, ChatMessage> chatMessages = new TreeMap<>();

        // Entries are keyed by safeIdentifier. If two raw messages map to the same identifier, the
        // later one in id order wins.
        for (SocketMessage rawMessage : rawMessages.values()) {
            final ChatMessage chatMessage = ChatMessagesMapper.INSTANCE.map(rawMessage, currentTriageId);
            chatMessages.put(chatMessage.safeIdentifier(), chatMessage);
        }

        // Apply each child answer to its parent message.
        for (SocketMessage rawMessage : rawMessages.values()) {
            if (rawMessage.child() != null) {
                // The child names its parent by an id that is looked up among the safeIdentifier
                // keys. A missing parent gives null, which fails the instanceof check and is
                // skipped.
                final ChatMessage parentChatMessage = chatMessages.get(rawMessage.child().parentId());
                ChatMessageData data = rawMessage.child().data();
                long timestamp = rawMessage.child().time();

                if (parentChatMessage instanceof AnswerableMessage) {
                    AnswerableMessage answerableMessage = (AnswerableMessage) parentChatMessage;
                    chatMessages.put(parentChatMessage.safeIdentifier(),
                            answerableMessage.answered(data, timestamp));
                }
            }
        }

        // Answer each referenced parent message with the data of the message pointing to it.
        for (SocketMessage rawMessage : rawMessages.values()) {
            if (rawMessage.parentId() != null) {
                final SocketMessage parentRawMessage = rawMessages.get(rawMessage.parentId());

                if (parentRawMessage != null) {
                    // The parent is mapped again from its raw message, so this answer starts from
                    // the unanswered parent rather than from the child-pass result. The answer is
                    // stored under the answered message's own safeIdentifier.
                    final ChatMessage parentChatMessage = ChatMessagesMapper.INSTANCE.map(parentRawMessage, currentTriageId);
                    if (parentChatMessage instanceof AnswerableMessage) {
                        AnswerableMessage answer = (AnswerableMessage) parentChatMessage;
                        ChatMessageData data = rawMessage.data();
                        long timestamp = rawMessage.time();

                        if (data != null) {
                            ChatMessage message = answer.answered(data, timestamp);
                            chatMessages.put(message.safeIdentifier(), message);
                        }
                    }
                }
            }
        }

        return chatMessages;
    }

    /**
     * Runs after every add, in this order: clear, map, sort, take the first entry, filter out
     * empty messages, then sort again. topMessage must be taken before noEmpty so that empty
     * messages can still be chosen.
     */
    private void createMessages() {
        messages.clear();
        Map<String, ChatMessage> chatMessages = createFrom(rawMessages);

        final List<ChatMessage> sortedMessages = new ArrayList<>(chatMessages.values());
        Collections.sort(sortedMessages);

        topMessage = oldestMessage(sortedMessages);

        final List<ChatMessage> cleanMessages = noEmpty(sortedMessages);
        messages.addAll(cleanMessages);
        Collections.sort(messages);
    }

    private SocketMessage currentVideoCall(List<SocketMessage> message) {
        // Walks back from the last entry of the sorted list and stops at the first video-call
        // message it meets. That message is returned only if the call has not ended and its triage
        // id matches, ignoring case. So an ended call at the end hides any earlier open one.
        for (int i = message.size() - 1; i >= 0; i--) {
            final SocketMessage aMessage = message.get(i);

            if (aMessage.data() instanceof ChatMessageDataVideoCall) {
                final ChatMessageDataVideoCall data = (ChatMessageDataVideoCall) aMessage.data();
                final String messageTriageId = aMessage.triageId();
                final boolean isEqualTriageId = currentTriageId.equalsIgnoreCase(messageTriageId);

                if (!data.endCall() && isEqualTriageId) {
                    return aMessage;
                }
                return null;
            }
        }

        // No video call message
        return null;
    }

    private List<ChatMessage> noEmpty(List<ChatMessage> messages) {
        final List<ChatMessage> filteredMessages = new LinkedList<>();
        for (ChatMessage message : messages) {
            if (!(message instanceof EmptyChatMessage)) {
                filteredMessages.add(message);
            }
        }
        return filteredMessages;
    }

    private ChatMessage oldestMessage(List<ChatMessage> sortedMessages) {
        if (sortedMessages.isEmpty()) {
            return null;
        }

        // ChatMessage sorts oldest first, so the oldest is the first entry.
        return sortedMessages.get(0);
    }

    /**
     * topMessage is null only before any rebuild, or after one that found no messages. In both
     * cases messages is also empty unless it was changed through messages(), so the fallback then
     * returns null.
     */
    ChatMessage topMessage() {
        return (topMessage == null)
                ? oldestMessage(messages)
                : topMessage;
    }
}
