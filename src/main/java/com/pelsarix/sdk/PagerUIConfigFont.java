/*
 * Holds the names of three font faces, light, medium and regular, as nested Font objects and
 * carries them across a Parcel. Factories either check three names or build the system-font setup,
 * in which every Font holds a null name. Package code resolves a Type to its Font through of(),
 * which folds the deprecated HEADING and TITLE values onto light and medium. writeToParcel and the
 * Parcel constructor must keep the same light, medium, regular order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Font Configuration for the various types of fonts used by the Pager UI
 */
public final class PagerUIConfigFont implements Parcelable {

    /**
     * Rebuilds an instance through the private Parcel constructor, so the reading order is fixed
     * there.
     */
    public static final Creator<PagerUIConfigFont> CREATOR
            = new Creator<PagerUIConfigFont>() {
        public PagerUIConfigFont createFromParcel(Parcel in) {
            return new PagerUIConfigFont(in);
        }

        public PagerUIConfigFont[] newArray(int size) {
            return new PagerUIConfigFont[size];
        }
    };

    /**
     * Text levels accepted by of(); the two deprecated values alias newer ones rather than having
     * fonts of their own.
     */
    public enum Type {
        /**
         * @deprecated Use {@link PagerUIConfigFont.Type#LIGHT}
         */
        @Deprecated
        HEADING,

        /**
         * @deprecated Use {@link PagerUIConfigFont.Type#MEDIUM}
         */
        @Deprecated
        TITLE,

        LIGHT,

        MEDIUM,

        REGULAR
    }

    /**
     * Wraps one font name so it can be parcelled on its own; the name is null when the system font
     * is chosen.
     */
    public static final class Font implements Parcelable {
        public static final Parcelable.Creator<Font> CREATOR
                = new Parcelable.Creator<Font>() {
            public Font createFromParcel(Parcel in) {
                return new Font(in);
            }

            public Font[] newArray(int size) {
                return new Font[size];
            }
        };

        private final String name;

        private Font(final String name) {
            this.name = name;
        }

        private Font(Parcel in) {
            // readString returns null when null was written, so a system-font entry keeps its null
            // name after a round trip.
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String name() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }
    }

    private final Font lightFont;
    private final Font mediumFont;
    private final Font regularFont;

    /**
     * Always creates three Font objects, even for null names, so the getters do not return null on
     * this path.
     */
    private PagerUIConfigFont(final String lightFontName,
                              final String mediumFontName,
                              final String regularFontName) {
        this.lightFont = new Font(lightFontName);
        this.mediumFont = new Font(mediumFontName);
        this.regularFont = new Font(regularFontName);
    }

    private PagerUIConfigFont(Parcel in) {
        this.lightFont = in.readParcelable(Font.class.getClassLoader());
        this.mediumFont = in.readParcelable(Font.class.getClassLoader());
        this.regularFont = in.readParcelable(Font.class.getClassLoader());
    }

    /**
     * Kept for older callers; gives the same result as useSystemFont().
     */
    @Deprecated
    public static PagerUIConfigFont createDefault() {
        return useSystemFont();
    }

    /**
     * Create a PagerUIConfigFont with the specified light, medium, and regular fonts.
     *
     * @param lightFontFileName   the filename of the light font
     * @param mediumFontFileName  the filename of the medium font
     * @param regularFontFileName the filename of the regular font
     * @return the font configuration to use
     */
    public static PagerUIConfigFont createWithFontName(final String lightFontFileName,
                                                       final String mediumFontFileName,
                                                       final String regularFontFileName) {
        // All three names are checked before construction; useSystemFont() is the only shown path
        // that puts null names into the Font objects.
        ArgumentsUtil.checkNotNull(lightFontFileName, "light font");
        ArgumentsUtil.checkNotNull(mediumFontFileName, "medium font");
        ArgumentsUtil.checkNotNull(regularFontFileName, "regular font");
        return new PagerUIConfigFont(lightFontFileName, mediumFontFileName, regularFontFileName);
    }

    /**
     * Use the default system font for all levels of text.
     *
     * @return the font configuration to use
     */
    public static PagerUIConfigFont useSystemFont() {
        return new PagerUIConfigFont(null, null, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @deprecated Use {@link PagerUIConfigFont#lightFont()}
     */
    @Deprecated
    public Font headingFont() {
        return lightFont;
    }

    public Font lightFont() {
        return lightFont;
    }

    public Font mediumFont() {
        return mediumFont;
    }

    /**
     * HEADING and LIGHT give lightFont, TITLE and MEDIUM give mediumFont, and REGULAR or any other
     * value gives regularFont; a null type makes the switch throw NullPointerException.
     */
    Font of(final Type type) {
        switch (type) {
            case HEADING:
            case LIGHT: return PagerUIConfigFont.this.lightFont;
            case MEDIUM:
            case TITLE: return PagerUIConfigFont.this.mediumFont;
            case REGULAR:
            default: return PagerUIConfigFont.this.regularFont;
        }
    }

    public Font regularFont() {
        return regularFont;
    }

    /**
     * @deprecated Use {@link PagerUIConfigFont#mediumFont()}
     */
    @Deprecated
    public Font titleFont() {
        return mediumFont;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in light, medium, regular order to match the Parcel constructor.
        dest.writeParcelable(this.lightFont, flags);
        dest.writeParcelable(this.mediumFont, flags);
        dest.writeParcelable(this.regularFont, flags);
    }

}
