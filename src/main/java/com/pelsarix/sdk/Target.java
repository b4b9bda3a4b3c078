/*
 * Callback for one bitmap load, with hooks for the placeholder, the loaded bitmap with its source,
 * and failure.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

interface Target {

  void onBitmapFailed(Exception e, Drawable errorDrawable);

  void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

  void onPrepareLoad(Drawable placeHolderDrawable);
}
