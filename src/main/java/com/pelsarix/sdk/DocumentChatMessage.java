/*
 * A chat message that asks the user to accept a document, identified by document id and version,
 * with request and action text. It also records whether it belongs to the currently open triage
 * and whether it is disabled. It is built from explicit values, from a Parcel, or from a socket
 * message; when the socket message already has a child answer, fields come from that answer and
 * the message starts disabled. disabled and answered return new instances rather than changing
 * this one, and merge chooses between two instances.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class DocumentChatMessage extends ReceivedChatMessage
        implements DisabledMessage, AnswerableMessage, MergeableMessage {

    private final String acceptanceRequestText;
    private final String actionText;
    private final String documentId;
    private final int versionId;
    private final boolean isDisabled;
    private final boolean triageOpened;

    DocumentChatMessage(String id, String clientMessageId, long time,
                        String documentId, int versionId, String acceptanceRequestText,
                        String actionText, boolean triageOpened, boolean isDisabled,
                        String triageId, Sender sender) {
        super(id, clientMessageId, time, triageId, sender);
        this.documentId = documentId;
        this.versionId = versionId;
        this.acceptanceRequestText = acceptanceRequestText;
        this.actionText = actionText;
        this.triageOpened = triageOpened;
        this.isDisabled = isDisabled;
    }

    /**
     * The read order must mirror writeToParcel exactly: document id, version, request text, action
     * text, then the two flags stored as ints.
     */
    DocumentChatMessage(Parcel source) {
        super(source);
        this.documentId = source.readString();
        this.versionId = source.readInt();
        this.acceptanceRequestText = source.readString();
        this.actionText = source.readString();
        this.triageOpened = source.readInt() != 0;
        this.isDisabled = source.readInt() != 0;
    }

    DocumentChatMessage(SocketMessage socketMessage, String currentTriageId) {
        super(socketMessage);
        boolean isAnswered = ChatMessagesHelper.hasChild(socketMessage);

        String documentId;
        String acceptanceRequestText;
        String actionText;
        int versionId;
        boolean isDisabled;

        // The flag is true only when this message's triage id equals the current one;
        // socketMessage.triageId() must be non-null, and a null currentTriageId gives false.
        boolean isTriageOpened = socketMessage.triageId().equals(currentTriageId);

        if (isAnswered) {
            // Assumes the child's data is a ChatMessageDataDocumentAnswer; any other type throws
            // ClassCastException.
            ChatMessageDataDocumentAnswer document =
                    (ChatMessageDataDocumentAnswer) socketMessage.child().data();

            documentId = document.documentId();
            acceptanceRequestText = document.acceptanceRequestText();
            actionText  = document.actionText();
            versionId = document.versionId();
            // Fields from an already-answered document replace the originals, and the message is
            // shown disabled from the start.
            isDisabled = true;
        } else {
            // Without an answer, the data must be a ChatMessageDataDocument, and the message stays
            // enabled.
            ChatMessageDataDocument document =
                    (ChatMessageDataDocument) socketMessage.data();

            documentId = document.documentId();
            acceptanceRequestText = document.acceptanceRequestText();
            actionText = document.actionText();
            versionId = document.versionId();
            isDisabled = false;
        }
        this.documentId = documentId;
        this.versionId = versionId;
        this.acceptanceRequestText = acceptanceRequestText;
        this.actionText = actionText;
        this.triageOpened = isTriageOpened;
        this.isDisabled = isDisabled;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.documentId);
        dest.writeInt(this.versionId);
        dest.writeString(this.acceptanceRequestText);
        dest.writeString(this.actionText);
        // Booleans are stored as 1 or 0; the Parcel constructor treats any nonzero value as true.
        dest.writeInt(this.triageOpened ? 1 : 0);
        dest.writeInt(this.isDisabled ? 1 : 0);
    }

    @Override Class<? extends ChatWidget<?>> modelClass() {
        return DocumentChatWidget.class;
    }

    @Override
    public ChatMessage disabled() {
        // Copies every field unchanged except isDisabled, which is forced to true; the original
        // instance is left as it was.
        return new DocumentChatMessage(
                id(),
                clientMessageId(),
                time(),
                documentId,
                versionId,
                acceptanceRequestText,
                actionText,
                triageOpened,
                true,
                triageId(),
                sender()
        );
    }

    @Override
    public ChatMessage answered(ChatMessageData answer, long senderId) {
        // Only a document answer changes anything; any other answer type returns this same
        // instance.
        if (answer instanceof ChatMessageDataDocumentAnswer) {
            final ChatMessageDataDocumentAnswer document = (ChatMessageDataDocumentAnswer) answer;
            // The document fields come from the answer, while the id, time, triage and sender are
            // kept and the result is disabled.
            return new DocumentChatMessage(
                    id(),
                    clientMessageId(),
                    time(),
                    document.documentId(),
                    document.versionId(),
                    document.acceptanceRequestText(),
                    document.actionText(),
                    triageOpened,
                    true,
                    triageId(),
                    sender()
            );
        }
        return this;
    }

    String documentId() {
        return documentId;
    }

    int versionId() {
        return versionId;
    }

    String acceptanceRequestText() {
        return acceptanceRequestText;
    }

    String actionText() {
        return actionText;
    }

    boolean isDisabled() {
        return isDisabled;
    }

    public static final Parcelable.Creator<DocumentChatMessage> CREATOR =
            new Parcelable.Creator<DocumentChatMessage>() {
                @Override public DocumentChatMessage createFromParcel(Parcel source) {
                    return new DocumentChatMessage(source);
                }

                @Override public DocumentChatMessage[] newArray(int size) {
                    return new DocumentChatMessage[size];
                }
            };

    boolean isTriageOpened() {
        return triageOpened;
    }

    @Override
    public ChatMessage merge(ChatMessage newMessage) {
        // An exact class check; any other message type leaves this one in place.
        if (newMessage.getClass() != DocumentChatMessage.class) {
            return this;
        }
        final DocumentChatMessage message = (DocumentChatMessage) newMessage;
        boolean sameDisabled = isDisabled == message.isDisabled;
        // Keep the disabled one; if both agree, keep this one when it has a document id
        boolean keepThis = sameDisabled ? this.documentId != null : isDisabled;
        // Worked cases: if this is enabled and the new one disabled, sameDisabled is false and
        // keepThis is false, so the new message wins. If both are enabled and this.documentId is
        // null, the new message is returned.
        return keepThis ? this : message;
    }
}
