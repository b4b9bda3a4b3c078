/*
 * Draws a row of three filled black dots whose alpha pulses between 0 and 85 of 255, reversing
 * every 300 ms without end. The animator's update listener sets the paint alpha and invalidates,
 * so each frame redraws the dots. The animator starts in the constructor, is cancelled on detach
 * and restarted on attach.
 */
package com.pelsarix.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IsTypingView extends View {

  private static final float PERCENT_60 = 0.6F;
  private static final float PERCENT_90 = 0.9F;
  private static final int DURATION = 300;
  private static final int FROM = 0;
  private static final int TO = 85;

  @NonNull private final ValueAnimator anim;
  @NonNull private final Paint paint = new Paint();

  public IsTypingView(Context context) {
    this(context, null);
  }

  public IsTypingView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setAntiAlias(true);

    anim = ValueAnimator.ofInt(FROM, TO);
    anim.addUpdateListener(animation -> {
      final int alpha = (int) animation.getAnimatedValue();
      paint.setAlpha(alpha);
      invalidate();
    });
    anim.setDuration(DURATION);
    anim.setRepeatMode(ValueAnimator.REVERSE);
    anim.setRepeatCount(ValueAnimator.INFINITE);

    setBackgroundColor(Color.TRANSPARENT);
    anim.start();
  }

  private float centerX(int n) {
    // The radius is 90% of half the height (integer-divided) and the gap between dots is 60% of
    // the radius; e.g. height 20 gives radius 9, gap 5.4 and centers 9, 32.4 and 55.8.
    float radius = (getHeight() / 2) * PERCENT_90;
    float margin = radius * PERCENT_60;
    return radius + ((radius + radius + margin) * n);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!anim.isStarted()) {
      anim.start();
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the animator after detach; it starts again when the view is reattached.
    anim.cancel();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float radius = (getHeight() / 2) * PERCENT_90;
    float cy = getHeight() / 2;

    canvas.drawCircle(centerX(0), cy, radius, paint);
    canvas.drawCircle(centerX(1), cy, radius, paint);
    canvas.drawCircle(centerX(2), cy, radius, paint);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = getMeasuredWidth();
    // Height is forced to 3% of the measured width, e.g. 400 px wide gives 12 px, so the dots
    // scale with the width.
    final int height = (int)(width * 0.03);
    setMeasuredDimension(width, height);
  }
}
