/*
 * Holds an outgoing image message with its upload state, remote URL, optional local temp file and
 * image size, and carries them through Android parcels. The retry and error copies keep every
 * field except the state. merge folds two versions of the same image message into one, keeping the
 * older version's identity and size. source prefers the local temp file over the remote URL until
 * clearTempFile drops it.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

final class ImageSentChatMessage
        extends SentChatMessage
        implements MergeableMessage {

    /**
     * Delegates to the private Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ImageSentChatMessage> CREATOR = new Parcelable.Creator<ImageSentChatMessage>() {
        @Override
        public ImageSentChatMessage createFromParcel(Parcel parcel) {
            return new ImageSentChatMessage(parcel);
        }

        @Override
        public ImageSentChatMessage[] newArray(int size) {
            return new ImageSentChatMessage[size];
        }
    };

    /**
     * Returns this unchanged when given itself or a message of any other class; subclasses also
     * fail the exact class check.
     */
    @Override
    public ImageSentChatMessage merge(ChatMessage mergeMessage) {
        if (this == mergeMessage) {
            return this;
        }

        if (mergeMessage.getClass() != ImageSentChatMessage.class) {
            return this;
        }

        // When compareTo reports zero or less, this is the older message and the argument is the
        // newer; otherwise the roles swap.
        final ImageSentChatMessage oldMessage = (compareTo(mergeMessage) <= 0 ? this : (ImageSentChatMessage) mergeMessage);
        final ImageSentChatMessage newMessage = (compareTo(mergeMessage) <= 0 ? (ImageSentChatMessage) mergeMessage : this);

        // SENT wins if either copy has reached it, so a merge never moves a sent message back;
        // otherwise the older copy's state is kept. For example, older ERROR with newer SENDING
        // gives ERROR, while older SENDING with newer SENT gives SENT.
        final State finalState =
                (oldMessage.state() == State.SENT || newMessage.state() == State.SENT) ? State.SENT : oldMessage.state();
        // The URL and the temp file each take the older copy's value when it is non-null, else the
        // newer one's. An older copy with only a temp file and a newer copy with only a URL
        // therefore merge into a message holding both.
        final String finalUrl = (oldMessage.url != null ? oldMessage.url : newMessage.url);
        final File finalTempFile = (oldMessage.tempFile != null ? oldMessage.tempFile : newMessage.tempFile);

        // The size always comes from the older copy, even when it is 0 by 0.
        final int width = oldMessage.width;
        final int height = oldMessage.height;

        return new ImageSentChatMessage(oldMessage.id(), oldMessage.clientMessageId(), oldMessage.time(), oldMessage.triageId(), finalState, finalUrl, finalTempFile, width, height);
    }

    private final String url;
    /**
     * Not final because clearTempFile drops it after a failed local load.
     */
    private File tempFile;
    private final int width;
    private final int height;

    ImageSentChatMessage(SocketMessage socketMessage) {
        this(socketMessage, null);
    }

    ImageSentChatMessage(SocketMessage socketMessage, File tempFile) {
        super(socketMessage);
        ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
        String imageUrl = data.imageUrl();
        final ChatMessageDataImage.Size size = data.size();
        // A payload without size data leaves width and height at 0.
        int width = 0, height = 0;
        if (size != null) {
            width = size.width();
            height = size.height();
        }
        this.url = imageUrl;
        this.tempFile = tempFile;
        this.width = width;
        this.height = height;
    }

    /**
     * Locally created message before upload: it has no remote URL yet, so source relies on the
     * temp file.
     */
    ImageSentChatMessage(final String clientMessageId, final State state, final File tempFile, final int width, final int height) {
        super(clientMessageId, state);
        this.url = null;
        this.tempFile = tempFile;
        this.width = width;
        this.height = height;
    }

    private ImageSentChatMessage(String id, String clientMessageId, long time, String triageId, State state, String url, File tempFile, int width, int height) {
        super(id, clientMessageId, time, triageId, state);
        this.url = url;
        this.tempFile = tempFile;
        this.width = width;
        this.height = height;
    }

    /**
     * retry and error return new instances with only the state changed, and leave this instance as
     * it is.
     */
    ImageSentChatMessage retry() {
        return new ImageSentChatMessage(id(), clientMessageId(), time(), triageId(), State.SENDING, url, tempFile, width, height);
    }

    ImageSentChatMessage error() {
        return new ImageSentChatMessage(id(), clientMessageId(), time(), triageId(), State.ERROR, url, tempFile, width, height);
    }

    File tempFile() {
        return tempFile;
    }

    String url() {
        return url;
    }

    /**
     * Mutates this instance in place; every later source call returns the URL.
     */
    void clearTempFile() {
        tempFile = null;
    }

    String source() {
        // Turns the temp file into a URI string, so both branches yield a string the image
        // downloader can load.
        return tempFile() != null ? FileUtils.obtainFileUri(tempFile) : url();
    }

    int width() {
        return width;
    }

    int height() {
        return height;
    }

    @Override
    Class<? extends ChatWidget<?>> modelClass() {
        return ImageSentChatWidget.class;
    }

    /**
     * Field order here must match the Parcel constructor: URL, temp file, width, height.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(url);
        dest.writeSerializable(tempFile);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass reads first because its fields were written first.
     */
    private ImageSentChatMessage(Parcel in) {
        super(in);

        url = in.readString();
        tempFile = (File)in.readSerializable();
        width = in.readInt();
        height = in.readInt();
    }
}
