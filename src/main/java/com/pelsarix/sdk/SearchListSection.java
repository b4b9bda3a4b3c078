/*
 * A titled group of InputListItemResponse entries, filled by Gson from JSON and passed between
 * Android components as a Parcelable. writeToParcel writes the title and then the items, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class SearchListSection implements Parcelable {

    public static final Parcelable.Creator<SearchListSection> CREATOR = new Parcelable.Creator<SearchListSection>() {
        @Override
        public SearchListSection createFromParcel(Parcel source) {
            return new SearchListSection(source);
        }

        @Override
        public SearchListSection[] newArray(int size) {
            return new SearchListSection[size];
        }
    };
    @SerializedName("title")
    private final String title;
    @SerializedName("items")
    private final List<InputListItemResponse> items = new ArrayList<>();

    protected SearchListSection(Parcel in) {
        this.title = in.readString();
        // readList adds to the existing empty list; the item class loader is needed to recreate
        // each element.
        in.readList(this.items, InputListItemResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    List<InputListItemResponse> items() {
        return items;
    }

    String title() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(this.items);
    }
}
