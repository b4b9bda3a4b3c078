/*
 * Static helpers that convert between dp and pixels and read the screen size, all from the
 * context's DisplayMetrics.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

final class ScreensUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ScreensUtils() {
        throw new AssertionError();
    }

    static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies by metrics.density; at density 3, 10 dp gives 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    static float convertPixelsToDp(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides the given pixel value by densityDpi/160; at 480 dpi the scale is 3, so 90
        // becomes 30.
        return dp / (metrics.densityDpi / 160f);
    }

    static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
