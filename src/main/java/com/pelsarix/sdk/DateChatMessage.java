/*
 * A chat entry that carries only an id, a client message id and a time, and is rendered as a date
 * row by DateWidget. It adds no fields, so parceling delegates entirely to ChatMessage, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class DateChatMessage extends ChatMessage {

    protected DateChatMessage(Parcel source) {
        super(source);
    }

    DateChatMessage(String id, String clientMessageId, long time) {
        super(id, clientMessageId, time);
    }

    public static final Parcelable.Creator<DateChatMessage> CREATOR =
            new Parcelable.Creator<DateChatMessage>() {
                @Override public DateChatMessage createFromParcel(Parcel source) {
                    return new DateChatMessage(source);
                }

                @Override public DateChatMessage[] newArray(int size) {
                    return new DateChatMessage[size];
                }
            };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Nothing extra is written, which keeps this in step with the Parcel constructor, which
        // reads only what super wrote.
        super.writeToParcel(dest, flags);
    }

    @Override Class<? extends ChatWidget<?>> modelClass() {
        return DateWidget.class;
    }
}
