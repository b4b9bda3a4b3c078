/*
 * Holds one list item that Gson decodes from the JSON keys id, title and severity, and carries it
 * across Parcel. The Parcel constructor reads id, title and severity in the same order
 * writeToParcel writes them. That order differs from OptionItem's order of id, severity and title,
 * so a Parcel written by one class cannot be read by the other.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

final class InputListItemResponse implements Parcelable {
    @SerializedName("id")
    private final String id;
    @SerializedName("title")
    private final String title;
    @SerializedName("severity")
    private final int severity;

    InputListItemResponse(String id,
                          String title,
                          int severity) {
        this.id = id;
        this.title = title;
        this.severity = severity;
    }

    String id() {
        return id;
    }

    public int severity() {
        return severity;
    }

    String title() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match writeToParcel exactly; swapping title and severity would misread
     * the int as a string.
     */
    protected InputListItemResponse(Parcel in) {
        id = in.readString();
        title = in.readString();
        severity = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(severity);
    }

    public static final Creator<InputListItemResponse> CREATOR = new Creator<InputListItemResponse>() {
        @Override
        public InputListItemResponse createFromParcel(Parcel in) {
            return new InputListItemResponse(in);
        }

        @Override
        public InputListItemResponse[] newArray(int size) {
            return new InputListItemResponse[size];
        }
    };
}
