/*
 * Chat message for informational lines. It holds one description text taken from the socket
 * message payload and parcels it after the base message fields; InformationChatWidget renders it.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoChatMessage extends ChatMessage {

    public static final Parcelable.Creator<InfoChatMessage> CREATOR = new Parcelable.Creator<InfoChatMessage>() {
        @Override
        public InfoChatMessage createFromParcel(Parcel parcel) {
            return new InfoChatMessage(parcel);
        }

        @Override
        public InfoChatMessage[] newArray(int size) {
            return new InfoChatMessage[size];
        }
    };

    private final String description;

    InfoChatMessage(SocketMessage socketMessage) {
        super(socketMessage);

        description = findDescription(socketMessage);
    }

    String description() {
        return description;
    }

    /**
     * Info payloads give their message text, video call payloads give their description, and any
     * other payload gives an empty string.
     */
    private String findDescription(SocketMessage socketMessage) {
        if(socketMessage.data() instanceof ChatMessageDataInfo) {
            return ((ChatMessageDataInfo) socketMessage.data()).message();
        } else if(socketMessage.data() instanceof ChatMessageDataVideoCall) {
            return ((ChatMessageDataVideoCall) socketMessage.data()).description();
        } else {
            return "";
        }
    }

    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return InformationChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the base fields; the Parcel constructor reads it back in the same
        // position.
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private InfoChatMessage(Parcel in) {
        super(in);

        description = in.readString();
    }
}
