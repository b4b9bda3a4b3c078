/*
 * Resolves colors from the current theme and formats color ints as hex strings. Theme lookups
 * either find an attribute id by name and resolve it against the theme, or read a known attribute
 * id through a styled TypedArray. An attribute that cannot be found comes back as a fallback value
 * rather than an exception.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.graphics.ColorUtils;

/**
 * Color utility class
 */
final class ColorUtil {

  /**
   * Alpha on a 0 to 255 scale, used by alphaColor. It is about 47% opacity.
   */
  private static final int DEFAULT_ALPHA = 120;

  private ColorUtil() {
    throw new AssertionError();
  }

  static int accentColor(final Context context) {
    return themeColor(context, "colorAccent");
  }

  @ColorInt
  static int alphaColor(@ColorInt final int color) {
    return ColorUtils.setAlphaComponent(color, DEFAULT_ALPHA);
  }

  @ColorInt
  static int colorControlNormal(final Context context) {
    return styledThemeColor(context, androidx.appcompat.R.attr.colorControlNormal);
  }

  /**
   * Keeps the low 24 RGB bits, dropping alpha, and pads the result to six uppercase hex digits.
   * For example, 0x80FF0000 becomes "#FF0000".
   */
  static String intColorToHexaColor(@ColorInt final int color) {
    return String.format("#%06X", (0xFFFFFF & color));
  }

  static int primaryColor(final Context context) {
    return themeColor(context, "colorPrimary");
  }

  static String resourceColorToHexaColor(final Context context, @ColorRes final int colorId) {
    return String.format("#%06X", (0xFFFFFF & context.getResources().getColor(colorId)));
  }

  @ColorInt
  static int styledThemeColor(final Context context, @AttrRes final int res) {
    final TypedArray arr = context.obtainStyledAttributes(null, new int[]{res});
    try {
      // Falls back to -1, which as a color int is opaque white, when the theme does not set the
      // attribute. The finally block recycles the TypedArray even if getColor throws.
      return arr.getColor(0, -1);
    } finally {
      arr.recycle();
    }

  }

  @ColorInt
  static int textColorPrimary(final Context context) {
    return themeColor(context, "android:textColorPrimary");
  }

  /**
   * Looks the attribute up by name in the app's own package. If no such attribute exists,
   * getIdentifier returns 0, resolveAttribute fails, and typedValue.data stays at 0.
   */
  static int themeColor(final Context context, final String colorKey) {
    final int colorId =
        context.getResources().getIdentifier(colorKey, "attr", context.getPackageName());
    final TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(colorId, typedValue, true);
    return typedValue.data;
  }
}
