/*
 * Loads a Typeface from the app's assets/fonts directory by matching the requested font family
 * name against the file names listed there.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;

final class FontUtils {

    private static final String FONT_PATH = "fonts";

    private FontUtils() {
    }

    /**
     * Returns null when the family name is null or empty, when no file matches, or when listing
     * the assets throws IOException.
     */
    public static Typeface load(final Context context,
                                final PagerUIConfigFont.Font fontFamily) {
        Typeface typeface = null;
        try {
            final AssetManager assetManager = context.getAssets();
            final String fontFamilyName = fontFamily.name();
            if (!StringUtils.isNullOrEmpty(fontFamilyName)) {
                String[] fontFiles = assetManager.list(FONT_PATH);
                if (fontFiles == null) {
                    fontFiles = new String[]{};
                }
                for (final String currentFontFile : fontFiles) {
                    // Uses a substring match and takes the first listed file that contains the
                    // name, so "Roboto" would match "Roboto-Bold.ttf". When several files match,
                    // the listing order decides.
                    if (currentFontFile.contains(fontFamilyName)) {
                        typeface = Typeface.createFromAsset(context.getAssets(), String.format("%s/%s", FONT_PATH, currentFontFile));
                        break;
                    }
                }
            }
        } catch (final IOException ignored) {
        }
        return typeface;
    }
}
