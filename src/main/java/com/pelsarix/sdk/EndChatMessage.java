package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice that the encounter ended, with the title and text of its end payload (either may be
 * null), shown by EndChatWidget.
 */
final class EndChatMessage extends ChatMessage {

    private final String title;
    private final String text;

    public static final Parcelable.Creator<EndChatMessage> CREATOR =
            new Parcelable.Creator<EndChatMessage>() {
                @Override public EndChatMessage createFromParcel(Parcel source) {
                    return new EndChatMessage(source);
                }

                @Override public EndChatMessage[] newArray(int size) {
                    return new EndChatMessage[size];
                }
            };

    EndChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        if (socketMessage.data() instanceof ChatMessageDataEndTriage) {
            ChatMessageDataEndTriage data = (ChatMessageDataEndTriage) socketMessage.data();
            this.title = data.title();
            this.text = data.text();
        } else {
            this.title = null;
            this.text = null;
        }
    }

    private EndChatMessage(Parcel in) {
        super(in);
        this.title = in.readString();
        this.text = in.readString();
    }

    String title() {
        return title;
    }

    String text() {
        return text;
    }

    @Override Class<? extends ChatWidget<?>> modelClass() {
        return EndChatWidget.class;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(text);
    }
}
