/*
 * Chat message carrying a received image: its url and the width and height reported by the server,
 * with 0 for each when no size was sent. It is built either from a socket message or from a
 * Parcel. The Parcel constructor and writeToParcel must read and write the fields in the same
 * order after the superclass data. modelClass binds it to ImageReceivedChatWidget.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

final class ImageReceivedChatMessage extends ReceivedChatMessage {
    @NonNull
    private final String imageUrl;
    private final int width;
    private final int height;

    /**
     * Reads in the order writeToParcel writes: superclass fields, then url, width, height.
     */
    private ImageReceivedChatMessage(@NonNull final Parcel in) {
        super(in);
        this.imageUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    ImageReceivedChatMessage(@NonNull final SocketMessage socketMessage) {
        super(socketMessage);

        // Assumes the socket payload is image data; a different payload type would throw
        // ClassCastException.
        final ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
        final String imageUrl = data.imageUrl();

        final ChatMessageDataImage.Size size = data.size();
        // A missing size gives 0 for both width and height.
        final int width = size != null ? size.width() : 0;
        final int height = size != null ? size.height() : 0;

        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Rebuilds instances through the private Parcel constructor when the message is unparcelled.
     */
    public static final Parcelable.Creator<ImageReceivedChatMessage> CREATOR =
            new Parcelable.Creator<ImageReceivedChatMessage>() {
                @NonNull
                @Override
                public ImageReceivedChatMessage createFromParcel(@NonNull final Parcel source) {
                    return new ImageReceivedChatMessage(source);
                }

                @NonNull
                @Override
                public ImageReceivedChatMessage[] newArray(final int size) {
                    return new ImageReceivedChatMessage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    int height() {
        return height;
    }

    @NonNull String imageUrl() {
        return imageUrl;
    }

    @NonNull
    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        // Tells the chat list which widget type renders this message.
        return ImageReceivedChatWidget.class;
    }

    @NonNull
    String source() {
        return imageUrl;
    }

    int width() {
        return width;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Superclass data comes first, matching the order of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
