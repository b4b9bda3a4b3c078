/*
 * Error payload naming the documents that must be handled, keeping the whole raw map and its
 * requiredDocuments list. It is built from a parsed map or restored from a Parcel. writeToParcel
 * writes the map and then the list, and the Parcel constructor reads them in that same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DocumentRequiredErrorData implements PagerErrorData {

    private static final String DOCUMENT_MESSAGE_KEY = "messageId";

    private static final String DOCUMENT_VERSION_KEY = "versionId";

    private static final String DOCUMENT_ID_KEY = "documentId";

    /**
     * readMap and readList fill newly made containers in place, so a restored object always holds
     * a non-null map and list.
     */
    DocumentRequiredErrorData(Parcel in) {
        rawData = new HashMap<>();
        in.readMap(rawData, Map.class.getClassLoader());

        requiredDocuments = new ArrayList<>();
        in.readList(requiredDocuments, Map.class.getClassLoader());
    }

    public static final Parcelable.Creator<DocumentRequiredErrorData> CREATOR = new Parcelable.Creator<DocumentRequiredErrorData>() {
        @Override
        public DocumentRequiredErrorData createFromParcel(Parcel in) {
            return new DocumentRequiredErrorData(in);
        }

        @Override
        public DocumentRequiredErrorData[] newArray(int size) {
            return new DocumentRequiredErrorData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(rawData);
        dest.writeList(requiredDocuments);
    }

    /**
     * Keeps the caller's map itself as rawData. The list is an unchecked cast of the
     * requiredDocuments entry and is null when that key is absent.
     */
    DocumentRequiredErrorData(Map<String, Object> data) {
        rawData = data;
        requiredDocuments = (List<Map<String, Object>>) data.get("requiredDocuments");
    }

    private Map<String, Object> rawData;

    @Override
    public Map<String, Object> rawData() {
        return rawData;
    }

    private final List<Map<String, Object>> requiredDocuments;

    List<Map<String, Object>> requiredDocuments() {
        return requiredDocuments;
    }

}
