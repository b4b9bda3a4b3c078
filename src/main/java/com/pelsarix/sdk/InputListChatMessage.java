/*
 * Models a received chat message that asks the user to pick from a list of options, and keeps the
 * user's answer once one exists. It is built either from a socket message, which supplies the
 * answer and its time through a child message when there is one, or from explicit values, which
 * answered() uses to produce an answered copy. merge() decides which of two equal copies survives
 * and prefers the one that already holds an answer. The state field is the only mutable part, and
 * the widget changes it while a selection is being sent. The message and its nested option types
 * all travel through Parcel, and each reads its fields back in the order it wrote them.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class InputListChatMessage extends ReceivedChatMessage implements AnswerableMessage, MergeableMessage, StateMessage {

    /**
     * Ties this message type to the widget that renders it; InputListChatWidget is a
     * ReceivedChatWidget typed on this class.
     */
    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return InputListChatWidget.class;
    }

    private final String description;
    private final List<Option> options;
    private final String answer;
    private final long answerTime;
    private final boolean triageOpened;
    /**
     * Starts as NORMAL for every instance the two constructors build, including copies made by
     * answered(), so a copy does not inherit the state of the message it came from. After
     * unparceling it can be null if null was written.
     */
    private StateMessage.State state = StateMessage.State.NORMAL;

    InputListChatMessage(SocketMessage socketMessage, String currentTriage) {
        super(socketMessage);

        final ChatMessageDataMultipleSelection data = (ChatMessageDataMultipleSelection) socketMessage.data();
        final String description = data.label();
        // The message counts as open only when its triage id equals the one currently active; for
        // any other triage the widget disables every option except search providers.
        final boolean isTriageOpened = socketMessage.triageId().equals(currentTriage);
        final List<Option> options  = ChatMessagesHelper.optionsOn(socketMessage.id(), data);
        final String answer;
        // Without a child answer, answerTime falls back to the question's own time instead of
        // being left unset.
        long answerTime = time();

        // A child socket message holds an answer already given; its data is cast to
        // ChatMessageDataAnswer, and its time becomes the answer time.
        if (ChatMessagesHelper.hasChild(socketMessage)) {
            answer =  ((ChatMessageDataAnswer)socketMessage.child().data()).answersString();
            answerTime = socketMessage.child().time();
        } else {
            answer = null;
        }

        this.description = description;
        this.options = options;
        this.answer = answer;
        this.answerTime = answerTime;
        this.triageOpened = isTriageOpened;
    }

    InputListChatMessage(String id,
                         String clientMessageId,
                         long time,
                         String description,
                         List<Option> options,
                         String answer,
                         long answerTime,
                         boolean triageOpened,
                         String triage,
                         Sender sender) {
        super(id, clientMessageId, time, triage, sender);

        this.description = description;
        this.options = options;
        this.answer = answer;
        this.answerTime = answerTime;
        this.triageOpened = triageOpened;
    }

    /**
     * Returns a new copy and leaves this one unchanged. An answer that is already present is kept
     * and the incoming data is ignored. Otherwise the answer text comes from data when it is a
     * ChatMessageDataAnswer and stays null for any other data. answerTime always becomes
     * answeredTimestamp, even when the old answer is kept.
     */
    @Override
    public ChatMessage answered(ChatMessageData data, long answeredTimestamp) {
        String answer = this.answer;
        if (data instanceof ChatMessageDataAnswer && answer == null) {
            answer = ((ChatMessageDataAnswer)data).answersString();
        }
        return new InputListChatMessage(id(), clientMessageId(), time(), description, options, answer, answeredTimestamp, triageOpened,
                triageId(), sender());
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * Resolves two copies of the same message. This copy stays in place if the messages are
     * unequal, if the classes differ, or if this copy already has an answer, so a later unanswered
     * copy never replaces an answered one. Otherwise the incoming copy wins, along with its own
     * answer and state.
     */
    @Override
    public ChatMessage merge(ChatMessage message) {
        if (!equals(message)) {
            return this;
        }

        // Compares exact classes instead of using instanceof, so only an InputListChatMessage
        // itself can replace this one.
        if (message.getClass() != InputListChatMessage.class) {
            return this;
        }

        final InputListChatMessage newMessage = (InputListChatMessage)message;

        if (answer != null) {
            return this;
        }

        return newMessage;
    }

    String description() {
        return description;
    }

    List<Option> options() {
        return options;
    }

    String answer() {
        return answer;
    }

    long answerTime() {
        return answerTime;
    }

    boolean isTriageOpened() {
        return triageOpened;
    }

    /**
     * Appends each option's message() followed by a comma, including after the last one: options
     * "Yes" and "No" give "Yes,No,". An empty list gives an empty string. The widget uses this in
     * the accessibility text of an unanswered message.
     */
    String optionsDescription() {
        final StringBuilder stringBuilder = new StringBuilder();
        for (Option option : options) {
            String message = option.message();

            stringBuilder.append(message);
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Common type for every entry in options; message() is the text shown on the option's button
     * and the text joined by optionsDescription().
     */
    interface Option extends Parcelable {
        String message();
    }

    /**
     * A single choice inside a Selection or an OptionGroup. It is Parcelable but not an Option, so
     * it cannot be a top-level entry in options.
     */
    static final class OptionItem implements Parcelable {
        private final String id;
        private final int severity;
        private final String title;

        OptionItem(String id,
                   int severity,
                   String title) {
            this.id = id;
            this.severity = severity;
            this.title = title;
        }

        String id() {
            return id;
        }

        int severity() {
            return severity;
        }

        String title() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads id, severity and title in the same order writeToParcel writes them; changing one
         * side without the other shifts every later field.
         */
        OptionItem(Parcel in) {
            id = in.readString();
            severity = in.readInt();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(severity);
            dest.writeString(title);
        }

        public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
            @Override
            public OptionItem createFromParcel(Parcel in) {
                return new OptionItem(in);
            }

            @Override
            public OptionItem[] newArray(int size) {
                return new OptionItem[size];
            }
        };
    }

    /**
     * A titled group of OptionItems, held by SearchSelection.
     */
    static final class OptionGroup implements Parcelable {

        private final String groupTitle;
        private final List<OptionItem> options;

        OptionGroup(String groupTitle,
                    List<OptionItem> options) {
            this.groupTitle = groupTitle;
            this.options = options;
        }

        String groupTitle() {
            return groupTitle;
        }

        List<OptionItem> options() {
            return options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected OptionGroup(Parcel in) {
            groupTitle = in.readString();
            // createTypedArrayList pairs with writeTypedList below and rebuilds each item through
            // OptionItem.CREATOR.
            options = in.createTypedArrayList(OptionItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupTitle());
            dest.writeTypedList(options());
        }

        public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
            @Override
            public OptionGroup createFromParcel(Parcel in) {
                return new OptionGroup(in);
            }

            @Override
            public OptionGroup[] newArray(int size) {
                return new OptionGroup[size];
            }
        };
    }

    /**
     * An option whose button the widget keeps enabled even when the message's triage is not the
     * open one.
     */
    static final class SearchProvider implements Option {
        private final String title;
        private final String[] providerIds;

        SearchProvider(String title,
                       String[] providerIds) {
            this.title = title;
            this.providerIds = providerIds;
        }

        @Override
        public String message() {
            return title;
        }

        String[] providerIds() {
            return providerIds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected SearchProvider(Parcel in) {
            title = in.readString();
            providerIds = in.createStringArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeStringArray(providerIds);
        }

        public static final Creator<SearchProvider> CREATOR = new Creator<SearchProvider>() {
            @Override
            public SearchProvider createFromParcel(Parcel in) {
                return new SearchProvider(in);
            }

            @Override
            public SearchProvider[] newArray(int size) {
                return new SearchProvider[size];
            }
        };
    }

    /**
     * The widget treats this option type specially: picking a Reply moves the message to LOADING,
     * while picking any other option sets it to NORMAL.
     */
    static final class Reply implements Option {

        public static final Creator<Reply> CREATOR = new Creator<Reply>() {
            @Override
            public Reply createFromParcel(Parcel in) {
                return new Reply(in);
            }

            @Override
            public Reply[] newArray(int size) {
                return new Reply[size];
            }
        };
        private final String id;
        private final String message;
        private final String parentId;

        Reply(String id, String message, String parentId) {
            this.id = id;
            this.message = message;
            this.parentId = parentId;
        }

        String id() {
            return id;
        }

        @Override
        public String message() {
            return message;
        }

        String parentId() {
            return parentId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        Reply(Parcel in) {
            id = in.readString();
            message = in.readString();
            parentId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(message);
            dest.writeString(parentId);
        }
    }

    static final class FeedbackSurvey implements Option {

        private final String message;

        FeedbackSurvey(String message) {
            this.message = message;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        FeedbackSurvey(Parcel in) {
            message = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message);
        }

        public static final Creator<FeedbackSurvey> CREATOR = new Creator<FeedbackSurvey>() {
            @Override
            public FeedbackSurvey createFromParcel(Parcel in) {
                return new FeedbackSurvey(in);
            }

            @Override
            public FeedbackSurvey[] newArray(int size) {
                return new FeedbackSurvey[size];
            }
        };
    }

    /**
     * Shared base for the selection options. It holds the prompt returned by message() and a list
     * of OptionItems. Each subclass provides its own Parcel handling and writes message first, so
     * that its Parcel constructor can pass the message straight to this constructor.
     */
    abstract static class Selection implements Option {
        private final String message;
        private final List<OptionItem> options;

        Selection(String message, List<OptionItem> options) {
            this.message = message;
            this.options = options;
        }

        @Override
        public String message() {
            return message;
        }

        List<OptionItem> options() {
            return options;
        }
    }

    static final class SingleSelection extends Selection {

        SingleSelection(String message, List<OptionItem> options) {
            super(message, options);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        SingleSelection(Parcel in) {
            // Java evaluates arguments left to right, so the string is read before the list, which
            // matches the write order.
            super(in.readString(), in.createTypedArrayList(OptionItem.CREATOR));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message());
            dest.writeTypedList(options());
        }

        public static final Creator<SingleSelection> CREATOR = new Creator<SingleSelection>() {
            @Override
            public SingleSelection createFromParcel(Parcel in) {
                return new SingleSelection(in);
            }

            @Override
            public SingleSelection[] newArray(int size) {
                return new SingleSelection[size];
            }
        };
    }

    static class MultipleSelection extends Selection {

        MultipleSelection(String message, List<OptionItem> options) {
            super(message, options);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected MultipleSelection(Parcel in) {
            super(in.readString(), in.createTypedArrayList(OptionItem.CREATOR));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message());
            dest.writeTypedList(options());
        }

        public static final Creator<MultipleSelection> CREATOR = new Creator<MultipleSelection>() {
            @Override
            public MultipleSelection createFromParcel(Parcel in) {
                return new MultipleSelection(in);
            }

            @Override
            public MultipleSelection[] newArray(int size) {
                return new MultipleSelection[size];
            }
        };
    }

    static class SearchSelection extends Selection {
        private final List<OptionGroup> optionGroups;

        SearchSelection(String message, List<OptionGroup> options) {
            // Passes null as the item list because search choices live in optionGroups, so
            // options() on a SearchSelection returns null.
            super(message, null);
            this.optionGroups = options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        SearchSelection(Parcel in) {
            super(in.readString(), null);
            optionGroups = in.createTypedArrayList(OptionGroup.CREATOR);
        }

        List<OptionGroup> optionGroups() {
            return optionGroups;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(message());
            // Writes only the message and the groups; the Parcel constructor restores the base
            // list as null again.
            dest.writeTypedList(optionGroups);
        }

        public static final Creator<SearchSelection> CREATOR = new Creator<SearchSelection>() {
            @Override
            public SearchSelection createFromParcel(Parcel in) {
                return new SearchSelection(in);
            }

            @Override
            public SearchSelection[] newArray(int size) {
                return new SearchSelection[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass writes its fields first, and the Parcel constructor calls super(in) first, so
     * the two sides stay aligned. Options go through writeList, which records each element's class
     * so readList can find the matching CREATOR. State is stored as its ordinal, and -1 stands for
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeList(options);
        dest.writeString(answer);
        dest.writeLong(answerTime);
        dest.writeInt(triageOpened ? 1 : 0);
        dest.writeInt(state == null ? -1 : state.ordinal());
    }

    private InputListChatMessage(Parcel in) {
        super(in);
        description = in.readString();
        options = new ArrayList<>();
        // readList needs a class loader that can see the concrete option classes; they are nested
        // here, so Option's loader serves.
        in.readList(options, Option.class.getClassLoader());
        answer = in.readString();
        answerTime = in.readLong();
        triageOpened = in.readInt() != 0;
        int tmpState = in.readInt();
        // -1 gives null. Any other value indexes State.values(), so 0 gives the first constant,
        // and the order of the enum constants must be the same on the writing and reading sides.
        this.state = tmpState == -1 ? null : State.values()[tmpState];
    }

    public static final Creator<InputListChatMessage> CREATOR = new Creator<InputListChatMessage>() {
        @Override
        public InputListChatMessage createFromParcel(Parcel in) {
            return new InputListChatMessage(in);
        }

        @Override
        public InputListChatMessage[] newArray(int size) {
            return new InputListChatMessage[size];
        }
    };
}
