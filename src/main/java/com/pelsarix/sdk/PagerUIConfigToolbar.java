/*
 * Stores toolbar colors and an optional back icon and sends them across a Parcel. The colors are
 * plain ints written first in background, title, icons order; the icon is sent as a Bitmap, so
 * only a BitmapDrawable keeps its image across the Parcel, and any other Drawable, or none,
 * arrives as null. The three-argument factory and the default config both leave the icon null; the
 * default uses a white background with a black title and icons.
 */
package com.pelsarix.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Toolbar configuration for the Pager UI
 */
public final class PagerUIConfigToolbar implements Parcelable {

    public static final Parcelable.Creator<PagerUIConfigToolbar> CREATOR
        = new Parcelable.Creator<PagerUIConfigToolbar>() {
        public PagerUIConfigToolbar createFromParcel(Parcel in) {
            return new PagerUIConfigToolbar(in);
        }

        public PagerUIConfigToolbar[] newArray(int size) {
            return new PagerUIConfigToolbar[size];
        }
    };

    /**
     * parseColor turns these hex strings into packed ARGB ints; the defaults are used only by
     * createDefaultToolbarConfig().
     */
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_TITLE_TEXT_COLOR = Color.parseColor("#000000");
    private static final int DEFAULT_ICONS_COLOR = Color.parseColor("#000000");

    private final int backgroundColor;
    private final int titleTextColor;
    private final int iconsColor;
    /**
     * May be null; after unparcelling it is either null or a new BitmapDrawable, not the object
     * the caller passed.
     */
    private final Drawable backIconDrawable;

    private PagerUIConfigToolbar(final int backgroundColor,
                                 final int titleTextColor,
                                 final int iconsColor,
                                 final Drawable backIconDrawable) {
        this.backgroundColor = backgroundColor;
        this.titleTextColor = titleTextColor;
        this.iconsColor = iconsColor;
        this.backIconDrawable = backIconDrawable;
    }

    /**
     * Create Pager configuration
     *
     * @param backgroundColor   color of toolbars.
     * @param titleTextColor    color of text of title in the toolbar.
     * @param iconsColor        color of icons in the toolbar.
     * @return {@link PagerUIConfigToolbar} new instance of {@link PagerUIConfigToolbar}
     */
    public static PagerUIConfigToolbar create(int backgroundColor,
                                              int titleTextColor,
                                              int iconsColor) {
        // No back icon, so backIconDrawable() returns null for instances from this factory.
        return new PagerUIConfigToolbar(backgroundColor, titleTextColor, iconsColor, null);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side alone would
     * shift every value.
     */
    private PagerUIConfigToolbar(Parcel in) {
        this.backgroundColor = in.readInt();
        this.titleTextColor = in.readInt();
        this.iconsColor = in.readInt();

        final Bitmap backIconBitmap = in.readParcelable(PagerUIConfigToolbar.class.getClassLoader());
        if (backIconBitmap != null) {
            // Wrapped with Resources.getSystem(), since the constructor has no Context; the
            // drawable's density therefore comes from system resources.
            this.backIconDrawable = new BitmapDrawable(Resources.getSystem(), backIconBitmap);
        } else {
            this.backIconDrawable = null;
        }
    }

    /**
     * Create Pager configuration
     *
     * @param backgroundColor   color of toolbars.
     * @param titleTextColor    color of text of title in the toolbar.
     * @param iconsColor        color of icons in the toolbar.
     * @param backIconDrawable  back icon drawable
     * @return {@link PagerUIConfigToolbar} new instance of {@link PagerUIConfigToolbar}
     */
    public static PagerUIConfigToolbar create(final int backgroundColor,
                                              final int titleTextColor,
                                              final int iconsColor,
                                              final Drawable backIconDrawable) {
        return new PagerUIConfigToolbar(backgroundColor, titleTextColor, iconsColor, backIconDrawable);
    }

    public static PagerUIConfigToolbar createDefaultToolbarConfig() {
        return new PagerUIConfigToolbar(DEFAULT_BACKGROUND_COLOR, DEFAULT_TITLE_TEXT_COLOR,
            DEFAULT_ICONS_COLOR, null);
    }

    public Drawable backIconDrawable() {
        return backIconDrawable;
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int iconsColor() {
        return iconsColor;
    }

    public int titleTextColor() {
        return titleTextColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backgroundColor);
        dest.writeInt(titleTextColor);
        dest.writeInt(iconsColor);

        final Bitmap backIconBitmap;
        // Only a BitmapDrawable has a Bitmap to write; any other drawable is written as null and
        // is lost, e.g. a vector back icon comes back as a null backIconDrawable().
        if (this.backIconDrawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) this.backIconDrawable;
            backIconBitmap = bitmapDrawable.getBitmap();
        } else {
            backIconBitmap = null;
        }

        // Written even when null, so the reader always finds this slot at the end.
        dest.writeParcelable(backIconBitmap, flags);
    }
}
