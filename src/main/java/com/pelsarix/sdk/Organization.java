/*
 * Holds an organization's id, name and code, built from a MeResponse or from given values, and
 * carried through Android Parcels.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class Organization implements Parcelable {

    private final String id;
    private final String name;
    private final String code;

    Organization(MeResponse meResponse) {
        // Calls meResponse.organization() three times, so it must not be null.
        this(meResponse.organization().id(), meResponse.organization().name(), meResponse.organization().code());
    }

    Organization(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    /**
     * Reads in the same order that writeToParcel writes (id, name, code). If one order changes
     * without the other, the fields get mixed up.
     */
    private Organization(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.code = in.readString();
    }

    String id() {
        return id;
    }

    String name() {
        return name;
    }

    String code() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel source) {
            return new Organization(source);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };
}
