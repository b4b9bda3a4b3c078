/*
 * A ChatMessage subtype that keeps the raw type string of a socket message and maps to
 * UnimplementedChatWidget for display. It is built either from a SocketMessage or from a Parcel.
 * Parceling writes the superclass fields first and then the type string, and reading must follow
 * the same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class UnimplementedChatMessage extends ChatMessage {

    private final String type;

    /**
     * Android finds this through the public static CREATOR field when it rebuilds the object from
     * a Parcel.
     */
    public static final Parcelable.Creator<UnimplementedChatMessage> CREATOR =
            new Parcelable.Creator<UnimplementedChatMessage>() {
                @Override
                public UnimplementedChatMessage createFromParcel(Parcel source) {
                    return new UnimplementedChatMessage(source);
                }

                @Override
                public UnimplementedChatMessage[] newArray(int size) {
                    return new UnimplementedChatMessage[size];
                }
            };

    /**
     * The superclass must read its fields first, matching writeToParcel; reading type earlier
     * would misalign every value.
     */
    protected UnimplementedChatMessage(Parcel in) {
        super(in);
        this.type = in.readString();
    }

    UnimplementedChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        this.type = socketMessage.type();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return UnimplementedChatWidget.class;
    }

    String type() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type string must follow the superclass data, because the Parcel constructor reads it
        // last.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
    }
}
