/*
 * Received chat message that asks a question with a list of options and may hold the chosen
 * answer. It is built from a socket message, from a Parcel, or field by field. answered and merge
 * return new or existing instances rather than changing the answer, and only the UI state field is
 * mutable. The parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class OptionPickerChatMessage extends ReceivedChatMessage implements AnswerableMessage,
        MergeableMessage, StateMessage {

    public static final Creator<OptionPickerChatMessage> CREATOR = new Creator<OptionPickerChatMessage>() {

        @Override
        public OptionPickerChatMessage createFromParcel(Parcel source) {
            return new OptionPickerChatMessage(source);
        }

        @Override
        public OptionPickerChatMessage[] newArray(int size) {
            return new OptionPickerChatMessage[size];
        }
    };

    /**
     * Starts as NORMAL under every constructor; only the parcel constructor replaces it, and it
     * may restore null.
     */
    private State state = State.NORMAL;
    private final String question;
    private final List<Option> options;
    private final Option answer;
    private final boolean triageOpened;

    private OptionPickerChatMessage(Parcel source) {
        super(source);

        this.question = source.readString();
        this.options = new ArrayList<>();
        source.readList(options, Option.class.getClassLoader());
        this.answer = source.readParcelable(Option.class.getClassLoader());
        this.triageOpened = source.readInt() != 0;
        // -1 stands for a null state; other values index State.values(), so reordering the enum
        // changes what a parcel restores.
        int ordinal = source.readInt();
        this.state = ordinal == -1 ? null : State.values()[ordinal];
    }

    OptionPickerChatMessage(SocketMessage socketMessage, String currentTriageId) {
        super(socketMessage);

        // True only when the message's triage matches the caller's current one; a null
        // currentTriageId gives false.
        boolean triageOpened = socketMessage.triageId().equals(currentTriageId);

        // The socket data must be option picker data, or the cast throws ClassCastException.
        final ChatMessageDataOptionPicker data = (ChatMessageDataOptionPicker) socketMessage.data();
        final String question = data.label();

        final List<Option> options = new ArrayList<>(data.options().length);
        for (ChatMessageDataOptionPicker.Option option : data.options()) {
            options.add(new Option(option.id(), option.title()));
        }

        Option answer = null;

        // The answer comes from a child message when one exists, resolved against the options just
        // built; without a child it stays null.
        if (ChatMessagesHelper.hasChild(socketMessage)) {
            ChatMessageDataAnswer answerData = (ChatMessageDataAnswer) socketMessage.child().data();
            answer = ChatMessagesHelper.pickerAnswerOn(options, answerData.answersString());
        }

        this.question = question;
        this.options = options;
        this.answer = answer;
        this.triageOpened = triageOpened;
    }

    OptionPickerChatMessage(String id,
            String clientMessageId,
            long time,
            String question,
            List<Option> options,
            Option answer,
            boolean triageOpened,
            String triageId,
            Sender sender) {
        super(id, clientMessageId, time, triageId, sender);

        this.question = question;
        this.options = options;
        this.answer = answer;
        this.triageOpened = triageOpened;
    }

    Option answer() {
        return answer;
    }

    @Override
    public ChatMessage answered(ChatMessageData data, long time) {
        Option answer = this.answer;

        // An existing answer is kept; only a ChatMessageDataAnswer can fill an empty one.
        if (data instanceof ChatMessageDataAnswer && answer == null) {
            ChatMessageDataAnswer dataAnswer = (ChatMessageDataAnswer) data;
            answer = ChatMessagesHelper.pickerAnswerOn(options, dataAnswer.answersString());
        }

        // The copy keeps this message's id, time, triage and sender but starts with state NORMAL.
        return new OptionPickerChatMessage(id(),
                clientMessageId(),
                time(),
                question,
                options,
                answer,
                triageOpened,
                triageId(),
                sender());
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
    public ChatMessage merge(ChatMessage message) {
        // Returns the incoming message only when it equals this one, is exactly this class and
        // this one has no answer yet; an answered message is never replaced.
        if (!this.equals(message)) {
            return this;
        }

        if (message.getClass() != OptionPickerChatMessage.class) {
            return this;
        }

        OptionPickerChatMessage optionPickerChatWidgetModel = (OptionPickerChatMessage) message;

        if (answer != null) {
            return this;
        }

        return optionPickerChatWidgetModel;
    }

    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return OptionPickerChatWidget.class;
    }

    List<Option> options() {
        return options;
    }

    String optionsDescription() {
        // Each option text is followed by a comma, so options Yes and No give "Yes,No," and no
        // options give an empty string.
        final StringBuilder contentDescription = new StringBuilder();

        for (Option option : this.options) {
            contentDescription.append(option.message());
            contentDescription.append(",");
        }

        return contentDescription.toString();
    }

    String question() {
        return question;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(question);
        dest.writeList(options);
        dest.writeParcelable(answer, flags);
        dest.writeInt(triageOpened ? 1 : 0);
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    /**
     * Parcelable pair of an option id and its display text, written and read in the order id then
     * message.
     */
    static final class Option implements Parcelable {

        public static final Creator<Option> CREATOR = new Creator<Option>() {

            @Override
            public Option createFromParcel(Parcel source) {
                return new Option(source);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        private final String id;
        private final String message;

        protected Option(Parcel source) {
            this.id = source.readString();
            this.message = source.readString();
        }

        Option(String id, String message) {
            this.id = id;
            this.message = message;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        String id() {
            return id;
        }

        String message() {
            return message;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(message);
        }
    }
}
