/*
 * Holds one provider contact as a code and a value, and can be passed through a Parcel.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class ProviderContact implements Parcelable {

    public static final Creator<ProviderContact> CREATOR = new Creator<ProviderContact>() {
        @Override
        public ProviderContact createFromParcel(Parcel in) {
            return new ProviderContact(in);
        }

        @Override
        public ProviderContact[] newArray(int size) {
            return new ProviderContact[size];
        }
    };

    /**
     * Reads code, then value, the same order writeToParcel writes them; changing one order without
     * the other swaps the fields.
     */
    protected ProviderContact(Parcel in) {
        code = in.readString();
        value = in.readString();
    }

    private final String code;
    private final String value;

    ProviderContact(String code, String value) {
        this.code = code;
        this.value = value;
    }

    String code() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    String value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(value);
    }
}
