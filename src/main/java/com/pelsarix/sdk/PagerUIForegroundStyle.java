/*
 * Names three foreground styles, each tied to a nullable Boolean, and parcels a style as that
 * Boolean alone.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Foreground style for texts, icons, indicators, actions, etc.
 */
public enum PagerUIForegroundStyle implements Parcelable {

    AUTO(null),

    LIGHT(false),

    DARK(true);

    public static final Creator<PagerUIForegroundStyle> CREATOR
            = new Creator<PagerUIForegroundStyle>() {
        public PagerUIForegroundStyle createFromParcel(Parcel in) {
            final Boolean value = (Boolean)in.readValue(Boolean.class.getClassLoader());
            return PagerUIForegroundStyle.fromValue(value);
        }

        public PagerUIForegroundStyle[] newArray(int size) {
            return new PagerUIForegroundStyle[size];
        }
    };

    /**
     * Decodes the parcelled Boolean: null gives AUTO, true gives DARK, false gives LIGHT, the
     * inverse of the constructor arguments above.
     */
    private static PagerUIForegroundStyle fromValue(final Boolean value) {
        if (value == null) {
            return AUTO;
        } else if (value) {
            return DARK;
        } else {
            return LIGHT;
        }
    }

    private final Boolean value;

    PagerUIForegroundStyle(final Boolean value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    Boolean value() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed value, so AUTO's null survives and readValue can return it.
        dest.writeValue(value);
    }
}
