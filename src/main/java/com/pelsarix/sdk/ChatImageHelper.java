package com.pelsarix.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Size an image is drawn at in a chat bubble: its own proportions, fitted into a square of 60% of
 * the screen width; an image without dimensions gets that square.
 */
final class ChatImageHelper {

  private static final float MAX_SCREEN_FRACTION = 0.6f;

  private ChatImageHelper() {
    throw new AssertionError();
  }

  static Pair<Integer, Integer> imageSize(Context context, int width, int height) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // The bound is 60% of the shorter screen side. On a 1080x1920 screen it is round(648.0) = 648.
    int bound = Math.round(Math.min(metrics.widthPixels, metrics.heightPixels) * MAX_SCREEN_FRACTION);
    // A zero or negative dimension means the size is unknown, so the full square is used.
    if (width <= 0 || height <= 0) {
      return new Pair<>(bound, bound);
    }
    // The smaller ratio fits both sides. For a 2000x1000 image with bound 648, scale = min(0.324,
    // 0.648) = 0.324, giving 648x324.
    float scale = Math.min((float) bound / width, (float) bound / height);
    // The floor of 1 keeps a very thin image from rounding to zero pixels.
    int drawnWidth = Math.max(1, Math.round(width * scale));
    int drawnHeight = Math.max(1, Math.round(height * scale));
    return new Pair<>(drawnWidth, drawnHeight);
  }
}
