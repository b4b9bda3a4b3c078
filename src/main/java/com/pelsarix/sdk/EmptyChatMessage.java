/*
 * Chat message with no content of its own, rendered by EmptyChatWidget. It parcels only the base
 * ChatMessage fields, so the private Parcel constructor and writeToParcel both defer to the
 * superclass and stay in step.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyChatMessage extends ChatMessage {

    private EmptyChatMessage(Parcel in) {
        super(in);
    }

    EmptyChatMessage() {}

    final public static Parcelable.Creator<EmptyChatMessage> CREATOR  = new Parcelable.Creator<EmptyChatMessage>() {

        @Override
        public EmptyChatMessage createFromParcel(Parcel source) {
            return new EmptyChatMessage(source);
        }

        @Override
        public EmptyChatMessage[] newArray(int size) {
            return new EmptyChatMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Tells the chat list which widget class renders this message.
     */
    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return EmptyChatWidget.class;
    }

}
