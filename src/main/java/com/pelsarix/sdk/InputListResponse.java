/*
 * Wraps a JSON response that holds a list of items under "items" and a list of search sections
 * under "groups"; Gson decodes it and it is passed across Parcel. Both lists start out empty, and
 * Gson builds the object through the private no-argument constructor, so a response missing either
 * key leaves that list empty.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class InputListResponse implements Parcelable {
    @SerializedName("items")
    private final List<InputListItemResponse> items = new ArrayList<>();
    @SerializedName("groups")
    private final List<SearchListSection> searchListSections = new ArrayList<>();

    List<InputListItemResponse> items() {
        return items;
    }

    List<SearchListSection> searchListSections() {
        return searchListSections;
    }

    private InputListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readList appends into the lists the field initializers already created, items first and
     * groups second, which matches writeToParcel.
     */
    protected InputListResponse(Parcel in) {
        in.readList(items, InputListItemResponse.class.getClassLoader());
        in.readList(searchListSections, SearchListSection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
        dest.writeList(searchListSections);
    }

    public static final Creator<InputListResponse> CREATOR = new Creator<InputListResponse>() {
        @Override
        public InputListResponse createFromParcel(Parcel in) {
            return new InputListResponse(in);
        }

        @Override
        public InputListResponse[] newArray(int size) {
            return new InputListResponse[size];
        }
    };
}
