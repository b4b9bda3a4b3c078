/*
 * Delays an image request until its ImageView has a measured size. It listens for the view
 * attaching to a window, then registers a pre-draw listener. On the first pre-draw with a positive
 * width and height, it removes both listeners and issues the request resized to those dimensions.
 * The view is held only through a weak reference. cancel clears the tag, the callback and both
 * listeners.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class DeferredRequestCreator implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    private final RequestCreator creator;
    final WeakReference<ImageView> target;
    Callback callback;

    DeferredRequestCreator(RequestCreator creator, ImageView target, Callback callback) {
        this.creator = creator;
        this.target = new WeakReference(target);
        this.callback = callback;
        target.addOnAttachStateChangeListener(this);
        // A view that is already attached gets no attach event, so the pre-draw listener is
        // registered immediately instead.
        if (target.getWindowToken() != null) {
            this.onViewAttachedToWindow(target);
        }

    }

    void cancel() {
        this.creator.clearTag();
        this.callback = null;
        ImageView target = (ImageView)this.target.get();
        if (target != null) {
            this.target.clear();
            target.removeOnAttachStateChangeListener(this);
            ViewTreeObserver vto = target.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, so the removal is guarded.
            if (vto.isAlive()) {
                vto.removeOnPreDrawListener(this);
            }

        }
    }

    Object getTag() {
        return this.creator.getTag();
    }

    public boolean onPreDraw() {
        ImageView target = (ImageView)this.target.get();
        if (target == null) {
            // Returns true on every path, so the pending frame is never cancelled by this
            // listener.
            return true;
        } else {
            ViewTreeObserver vto = target.getViewTreeObserver();
            if (!vto.isAlive()) {
                return true;
            } else {
                int width = target.getWidth();
                int height = target.getHeight();
                // A zero dimension means layout has not happened yet, so listening continues. For
                // example, 0x300 keeps waiting, while 200x300 triggers resize(200, 300).
                if (width > 0 && height > 0) {
                    target.removeOnAttachStateChangeListener(this);
                    vto.removeOnPreDrawListener(this);
                    this.target.clear();
                    // The target reference is cleared before the request is issued, so a later
                    // cancel finds nothing to detach.
                    this.creator.unfit().resize(width, height).into(target, this.callback);
                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
