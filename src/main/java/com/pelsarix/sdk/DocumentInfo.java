/*
 * Holds the immutable identifiers of a document: its id, an optional version number and the id of
 * the message that carried it. Instances come from create with typed values, from create with a
 * parsed key-value map, or from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order (documentId, versionId, messageId), or values would be read into the wrong
 * fields.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

final class DocumentInfo implements Parcelable {

    protected DocumentInfo(Parcel in) {
        this.documentId = in.readString();

        // readValue keeps a versionId written as null as null.
        this.versionId = (Integer) in.readValue(Integer.class.getClassLoader());

        this.messageId = in.readString();
    }


    public final static Parcelable.Creator<DocumentInfo> CREATOR = new Parcelable.Creator<DocumentInfo>() {
        @Override
        public DocumentInfo createFromParcel(Parcel source) {
            return new DocumentInfo(source);
        }

        @Override
        public DocumentInfo[] newArray(int size) {
            return new DocumentInfo[size];
        }
    };

    /**
     * Builds from already typed values; any argument may be null.
     */
    static DocumentInfo create(String documentId, Integer versionId, String messageId) {
        return new DocumentInfo(documentId, versionId, messageId);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.documentId);

        // Writes versionId boxed, so a null versionId is kept as null.
        dest.writeValue(this.versionId);

        dest.writeString(this.messageId);
    }

    private DocumentInfo(String documentId, Integer versionId, String messageId) {
        this.documentId = documentId;
        this.versionId = versionId;
        this.messageId = messageId;
    }

    /**
     * Reads the three fields from a parsed map, such as one Gson builds, where JSON numbers arrive
     * as Double.
     */
    static DocumentInfo create(Map<String, Object> data)  {
        Integer versionId = null;
        Object versionObj = data.get("versionId");
        // versionId is kept only when it is a Double, and intValue truncates, so 3.0 gives 3 and
        // 2.7 gives 2. A missing key, an Integer or a String leaves it null.
        if (versionObj != null && versionObj instanceof Double) {
            Double versionDouble = (Double) (data.get("versionId"));
            versionId = versionDouble.intValue();
        }

        String messageId = null;
        // A key present with a null value leaves the field null.
        if (data.get("messageId") != null) { messageId = data.get("messageId").toString(); }

        String documentId = null;
        // toString turns a non-string value into text, so a Double 12.0 becomes the id "12.0".
        if (data.get("documentId") != null) { documentId = data.get("documentId").toString(); }

        return new DocumentInfo(documentId, versionId, messageId);
    }

    private final String documentId;

    public String documentId() {
        return documentId;
    }

    private final Integer versionId;

    public Integer versionId() {
        return versionId;
    }

    private final String messageId;

    public String messageId() { return messageId; }

    @Override
    public String toString() {
        return "DocumentInfo{" +
                "documentId='" + documentId + '\'' +
                ", versionId=" + versionId +
                ", messageId='" + messageId + '\'' +
                '}';
    }
}
