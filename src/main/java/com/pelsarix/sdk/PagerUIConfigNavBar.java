package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Navigation bar configuration for the Pager UI
 */
public final class PagerUIConfigNavBar implements Parcelable {

    public static final Parcelable.Creator<PagerUIConfigNavBar> CREATOR
        = new Parcelable.Creator<PagerUIConfigNavBar>() {
        public PagerUIConfigNavBar createFromParcel(Parcel in) {
            return new PagerUIConfigNavBar(in);
        }

        public PagerUIConfigNavBar[] newArray(int size) {
            return new PagerUIConfigNavBar[size];
        }
    };

    private final Integer color;

    private final PagerUIForegroundStyle foregroundStyle;

    PagerUIConfigNavBar(Parcel in) {
        // readValue keeps a null colour as null, and that null is what the default config uses.
        // The colour must be written with writeValue, not writeInt, to keep this.
        color = (Integer)in.readValue(Integer.class.getClassLoader());
        // The style travels as its enum name. This fails if a constant is renamed between write
        // and read, or if the value is null, because writeToParcel calls name() on it.
        foregroundStyle = PagerUIForegroundStyle.valueOf(in.readString());
    }

    /**
     * Create Pager navigation bar configuration
     *
     * @param color color of navigation bar.
     * @return {@link PagerUIConfigNavBar} new instance of {@link PagerUIConfigNavBar}
     */
    public static PagerUIConfigNavBar create(final int color) {
        return new PagerUIConfigNavBar(color, PagerUIForegroundStyle.AUTO);
    }

    private PagerUIConfigNavBar(final Integer color,
                                final PagerUIForegroundStyle foregroundStyle) {
        this.color = color;
        this.foregroundStyle = foregroundStyle;
    }

    /**
     * Create Pager configuration
     *
     * @param color           color of navigation bar.
     * @param foregroundStyle style of navigation bar's text, icons, indicators, actions, etc.
     * @return {@link PagerUIConfigNavBar} new instance of {@link PagerUIConfigNavBar}
     */
    public static PagerUIConfigNavBar create(final int color,
                                             final PagerUIForegroundStyle foregroundStyle) {
        return new PagerUIConfigNavBar(color, foregroundStyle);
    }

    public static PagerUIConfigNavBar createDefaultNavBarConfig() {
        // A null colour means no colour was chosen, unlike the int factories, which always set
        // one.
        return new PagerUIConfigNavBar(null, PagerUIForegroundStyle.AUTO);
    }

    Integer color() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    PagerUIForegroundStyle foregroundStyle() {
        return foregroundStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(color);
        dest.writeString(foregroundStyle.name());
    }

}
