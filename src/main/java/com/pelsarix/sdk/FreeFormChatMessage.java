/*
 * Chat message that asks a free-text question and may hold the user's answer. It is built from
 * stored fields, from a SocketMessage whose data is a ChatMessageDataFreeForm, or from a Parcel.
 * Answering returns a new instance instead of changing this one, and state and the unsent draft
 * are its only mutable fields. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class FreeFormChatMessage extends ReceivedChatMessage
        implements AnswerableMessage,
        MergeableMessage,
        StateMessage {

    public static final Parcelable.Creator<FreeFormChatMessage> CREATOR = new Parcelable.Creator<FreeFormChatMessage>() {
        @Override
        public FreeFormChatMessage createFromParcel(Parcel in) {
            return new FreeFormChatMessage(in);
        }

        @Override
        public FreeFormChatMessage[] newArray(int size) {
            return new FreeFormChatMessage[size];
        }
    };

    private final String question;
    private final String send;
    private final String answer;
    private final String placeholder;
    private final long answerTime;
    private final boolean triageOpened;
    private State state = State.NORMAL;
    /**
     * Draft text not yet sent. It is not written to the Parcel, so it is lost when the message is
     * restored.
     */
    private String uncompleteAnswer = null;

    FreeFormChatMessage(final String id,
                        final String clientMessageId,
                        final long time,
                        final String question,
                        final String send,
                        final String answer,
                        final String placeholder,
                        final long answerTime,
                        final boolean triageOpened,
                        final String triageId,
                        final Sender sender) {
        super(id, clientMessageId, time, triageId, sender);
        this.question = question;
        this.send = send;
        this.answer = answer;
        this.placeholder = placeholder;
        this.answerTime = answerTime;
        this.triageOpened = triageOpened;
    }

    /**
     * The message data must be a ChatMessageDataFreeForm, or the cast throws ClassCastException.
     * triageOpened is true only when the message's triage id equals the given one. A null message
     * triage id throws NullPointerException.
     */
    FreeFormChatMessage(final SocketMessage message, final String triageId) {
        super(message);
        long answerTime = message.time();
        final boolean triageOpened = message.triageId().equals(triageId);
        final ChatMessageDataFreeForm messageData = (ChatMessageDataFreeForm) message.data();
        final String question = messageData.label();
        final String placeholder = messageData.placeholder();
        final String send = messageData.buttonTitle();
        String answer = null;
        // When a child is present, the child's answer text and time replace the null answer and
        // the message's own time.
        if (ChatMessagesHelper.hasChild(message)) {
            answer = ((ChatMessageDataAnswer) message.child().data()).answersString();
            answerTime = message.child().time();
        }
        this.question = question;
        this.send = send;
        this.answer = answer;
        this.placeholder = placeholder;
        this.answerTime = answerTime;
        this.triageOpened = triageOpened;
    }

    private FreeFormChatMessage(final Parcel parcel) {
        super(parcel);
        question = parcel.readString();
        send = parcel.readString();
        answer = parcel.readString();
        placeholder = parcel.readString();
        answerTime = parcel.readLong();
        triageOpened = parcel.readInt() != 0;
        // -1 marks a null state, and other values are ordinals. Reordering the State constants
        // therefore breaks decoding of parcels written with the old order.
        final int enumIndex = parcel.readInt();
        this.state = enumIndex != -1 ? State.values()[enumIndex] : null;
    }

    String answer() {
        return answer;
    }

    long answerTime() {
        return answerTime;
    }

    @Override
    public ChatMessage answered(final ChatMessageData data, final long time) {
        String answerString = answer;
        if ((data instanceof ChatMessageDataAnswer)) {
            final ChatMessageDataAnswer answerData = (ChatMessageDataAnswer) data;
            if (answerString == null) {
                answerString = answerData.answersString();
            }
        }
        return new FreeFormChatMessage(id(), clientMessageId(), time(), question, send, answerString, placeholder, time, triageOpened, triageId(), sender());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public State getState() {
        return state;
    }

    boolean isTriageOpened() {
        return triageOpened;
    }

    @Override
    public ChatMessage merge(final ChatMessage message) {
        if (!equals(message)
                || message.getClass() != FreeFormChatMessage.class
                || answer != null) {
            return this;
        }
        return message;
    }

    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return FreeFormChatWidget.class;
    }

    String placeholder() {
        return placeholder;
    }

    String question() {
        return question;
    }

    String send() {
        return send;
    }

    @Override
    public void setState(final State state) {
        this.state = state;
    }

    public void setUncompleteAnswer(final String uncompleteAnswer) {
        this.uncompleteAnswer = uncompleteAnswer;
    }

    public String uncompleteAnswer() {
        return uncompleteAnswer;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.question);
        parcel.writeString(this.send);
        parcel.writeString(this.answer);
        parcel.writeString(this.placeholder);
        parcel.writeLong(this.answerTime);
        parcel.writeInt(this.triageOpened ? 1 : 0);
        // The state ordinal is written last, matching the order in which the Parcel constructor
        // reads it.
        parcel.writeInt(this.state == null ? -1 : this.state.ordinal());
    }
}
