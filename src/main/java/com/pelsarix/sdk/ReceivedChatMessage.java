/*
 * Base for chat messages from another sender, adding a triage id, the Sender and a showAvatar flag
 * to ChatMessage. Instances are built from explicit values, from a socket message or from a
 * Parcel, and grouping sets the flag: setGrouped(true) hides the avatar. Two messages group only
 * when both are ReceivedChatMessage objects with equal sender id and triage id whose times fall on
 * the same day.
 */
package com.pelsarix.sdk;

import android.os.Parcel;

abstract class ReceivedChatMessage extends ChatMessage implements GroupingMessage {

    // API

    ReceivedChatMessage(String id, String body, long time, String triageId, Sender sender) {
        super(id, body, time);
        this.triageId = triageId;
        this.sender = sender;
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass fields, triage id, sender, then
     * the avatar flag as one byte, so any change must be made in both places.
     */
    ReceivedChatMessage(Parcel in) {
        super(in);
        this.triageId = in.readString();
        this.sender = in.readParcelable(Sender.class.getClassLoader());
        showAvatar = in.readByte() != 0;
    }

    ReceivedChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        this.triageId = socketMessage.triageId();
        this.sender = socketMessage.sender();
    }

    int announcementMessageResId() {
        return R.string.pager_accessibility_new_message;
    }

    String avatarUrl() {
        return sender.avatarUrl();
    }

    String displayName() {
        return sender.displayName();
    }

    @Override
    public boolean isSameGroupAs(GroupingMessage message) {
        // Null and messages of other types never group with a received message, so setGrouped is
        // left to the caller's default for them.
        if (message == null) {
            return false;
        } else if (!(message instanceof ReceivedChatMessage)) {
            return false;
        }
        ReceivedChatMessage receivedChatMessage = (ReceivedChatMessage) message;
        return (senderId().equals(receivedChatMessage.senderId()) &&
                triageId.equals(receivedChatMessage.triageId()) &&
                LocalDateUtils.isSameDay(time(), receivedChatMessage.time()));
    }

    Sender sender() {
        return sender;
    }

    String senderId() {
        return sender.id();
    }

    @Override
    public void setGrouped(boolean grouped) {
        setShowAvatar(!grouped);
    }

    void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    boolean showAvatar() {
        return showAvatar;
    }

    String triageId() {
        return triageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(triageId);
        dest.writeParcelable(sender, flags);
        dest.writeByte((byte) (showAvatar ? 1 : 0));
    }

    // Class members

    private final String triageId;
    /**
     * Starts as true for messages built from values or a socket message; only the Parcel
     * constructor replaces it with the stored value.
     */
    private boolean showAvatar = true;
    private final Sender sender;
}
