/*
 * Picasso transformation that masks an image with a drawable. The drawable is stretched to the
 * image's size on a transparent bitmap, then the image is drawn over it with SRC_IN, which keeps
 * image pixels only where the mask has coverage.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Transformation;

/**
 * Cuts an image to the shape of a drawable (the bubble shape), keeping only the pixels the shape
 * covers.
 */
final class ChatImageMaskTransformation implements Transformation {

  private final Context context;
  @DrawableRes private final int maskId;

  ChatImageMaskTransformation(Context context, @DrawableRes int maskId) {
    // Holds the application context when there is one, so the transformation keeps no reference to
    // the caller's context.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    this.maskId = maskId;
  }

  @Override public Bitmap transform(Bitmap source) {
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Drawable mask = ContextCompat.getDrawable(context, maskId);
    Canvas canvas = new Canvas(result);
    // With no drawable the canvas stays transparent, and SRC_IN then leaves the whole result
    // transparent.
    if (mask != null) {
      mask.setBounds(0, 0, width, height);
      mask.draw(canvas);
    }
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(source, 0, 0, paint);
    // Picasso expects the source to be recycled when a new bitmap is returned.
    source.recycle();
    return result;
  }

  /**
   * The key contains the mask id, so images cut with different masks are cached apart.
   */
  @Override public String key() {
    return "ChatImageMaskTransformation(maskId=" + maskId + ")";
  }
}
