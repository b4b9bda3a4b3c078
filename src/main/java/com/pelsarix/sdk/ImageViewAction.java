/*
 * Picasso request action that puts a loaded bitmap or an error image into an ImageView and reports
 * the outcome to an optional callback. Picasso calls complete on success, error on failure and
 * cancel when the request is dropped. cancel clears the callback, so neither later path reports to
 * it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewAction extends Action<ImageView> {
  Callback callback;

  ImageViewAction(Picasso picasso, ImageView imageView, PicassoRequest data, int memoryPolicy,
      int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag,
      Callback callback, boolean noFade) {
    super(picasso, imageView, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key,
        tag, noFade);
    this.callback = callback;
  }

  /**
   * Dropping the callback keeps a result that arrives after cancellation from reaching it.
   */
  @Override void cancel() {
    super.cancel();
    if (callback != null) {
      callback = null;
    }
  }

  @Override public void complete(Bitmap result, Picasso.LoadedFrom from) {
    // A null bitmap counts as a programming error rather than a load failure, so it throws instead
    // of going through error.
    if (result == null) {
      throw new AssertionError(
          String.format("Attempted to complete action with no result!\n%s", this));
    }

    ImageView target = this.target.get();
    // With no target there is no view to update, and the callback is skipped as well.
    if (target == null) {
      return;
    }

    Context context = picasso.context;
    boolean indicatorsEnabled = picasso.indicatorsEnabled;
    // Fades in the bitmap unless noFade is set, and adds source indicators when the Picasso
    // instance has them enabled.
    PicassoDrawable.setBitmap(target, context, result, from, noFade, indicatorsEnabled);

    if (callback != null) {
      callback.onSuccess();
    }
  }

  @Override public void error(Exception e) {
    ImageView target = this.target.get();
    if (target == null) {
      return;
    }
    Drawable placeholder = target.getDrawable();
    // Stops an animated placeholder, such as a spinner, before it is replaced.
    if (placeholder instanceof Animatable) {
      ((Animatable) placeholder).stop();
    }
    // A resource id takes precedence over a drawable; if neither is set, the current placeholder
    // stays in place.
    if (errorResId != 0) {
      target.setImageResource(errorResId);
    } else if (errorDrawable != null) {
      target.setImageDrawable(errorDrawable);
    }

    if (callback != null) {
      callback.onError(e);
    }
  }
}
