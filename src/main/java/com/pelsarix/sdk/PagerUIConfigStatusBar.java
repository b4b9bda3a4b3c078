package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status bar configuration for the Pager UI
 */
public final class PagerUIConfigStatusBar implements Parcelable {

    public static final Parcelable.Creator<PagerUIConfigStatusBar> CREATOR
        = new Parcelable.Creator<PagerUIConfigStatusBar>() {
        public PagerUIConfigStatusBar createFromParcel(Parcel in) {
            return new PagerUIConfigStatusBar(in);
        }

        public PagerUIConfigStatusBar[] newArray(int size) {
            return new PagerUIConfigStatusBar[size];
        }
    };

    private final Integer color;

    private final PagerUIForegroundStyle foregroundStyle;

    private PagerUIConfigStatusBar(final Integer color,
                                   final PagerUIForegroundStyle foregroundStyle) {
        this.color = color;
        this.foregroundStyle = foregroundStyle;
    }

    private PagerUIConfigStatusBar(Parcel in) {
        // A null colour stays null through readValue/writeValue, which is how the default config
        // marks that no colour was chosen.
        color = (Integer)in.readValue(Integer.class.getClassLoader());
        // Unlike the nav bar, the style is written as a Parcelable, so the enum's own CREATOR
        // restores it from its Boolean value.
        foregroundStyle = in.readParcelable(PagerUIForegroundStyle.class.getClassLoader());
    }

    /**
     * Create Pager status bar configuration
     *
     * @param color color of status bar.
     * @return {@link PagerUIConfigStatusBar} new instance of {@link PagerUIConfigStatusBar}
     */
    public static PagerUIConfigStatusBar create(final int color) {
        return new PagerUIConfigStatusBar(color, PagerUIForegroundStyle.AUTO);
    }

    /**
     * Create Pager status bar configuration
     *
     * @param color           color of status bar.
     * @param foregroundStyle style of status bar's text and icons.
     * @return {@link PagerUIConfigStatusBar} new instance of {@link PagerUIConfigStatusBar}
     */
    public static PagerUIConfigStatusBar create(final int color,
                                                final PagerUIForegroundStyle foregroundStyle) {
        return new PagerUIConfigStatusBar(color, foregroundStyle);
    }

    public static PagerUIConfigStatusBar createDefaultStatusBarConfig() {
        // A null colour means no colour was chosen. The int factories always set one.
        return new PagerUIConfigStatusBar(null, PagerUIForegroundStyle.AUTO);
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
        dest.writeParcelable(foregroundStyle, flags);
    }
}
