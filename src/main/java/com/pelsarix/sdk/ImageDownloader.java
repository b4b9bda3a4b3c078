/*
 * Contract for loading an image from a source string into an ImageView, optionally with Options
 * and an ImageCallback. Options is an immutable set of placement settings: placeholder,
 * transformation, fit, target use, centre crop with gravity, centre inside, a resize size and
 * scale-down. Callers set them through Options.Builder, and build() fixes the final values. When
 * scale-down is on, build() clamps the size to the limits below.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.squareup.picasso.Transformation;

interface ImageDownloader {
    /**
     * These limits apply only when scaleDown is set; build() then replaces any width or height
     * that is zero, negative or above them.
     */
    int MAX_WIDTH_SUPPORTED = 2048;
    int MAX_HEIGHT_SUPPORTED = 1600;

    void download(@NonNull String source, @NonNull ImageView target);
    void download(@NonNull String source, @NonNull ImageView target, @NonNull Options options);
    void download(@NonNull String source, @NonNull ImageView target, @NonNull ImageCallback callback);
    void download(@NonNull String source, @NonNull ImageView target, @NonNull Options options, @NonNull ImageCallback callback);

    /**
     * All fields are final and set only through Builder.build(), so an Options instance does not
     * change after it is built.
     */
    final class Options {
        private final Integer placeholder;
        private final Transformation transformation;
        private final boolean fit;
        private final boolean useTarget;
        /**
         * centerCrop and centerInside are never both true, because each builder method clears the
         * other flag.
         */
        private final boolean centerCrop;
        private final int centerCropGravity;
        private final boolean centerInside;
        private final int width;
        private final int height;
        private final boolean scaleDown;

        private Options(
                @DrawableRes Integer placeholder,
                @Nullable Transformation transformation,
                boolean fit,
                boolean useTarget,
                boolean centerCrop,
                int centerCropGravity,
                boolean centerInside,
                int width,
                int height,
                boolean scaleDown) {
            this.placeholder = placeholder;
            this.transformation = transformation;
            this.fit = fit;
            this.useTarget = useTarget;
            this.centerCrop = centerCrop;
            this.centerCropGravity = centerCropGravity;
            this.centerInside = centerInside;
            this.width = width;
            this.height = height;
            this.scaleDown = scaleDown;
        }

        boolean centerCrop() {
            return centerCrop;
        }

        int centerCropGravity() {
            return centerCropGravity;
        }

        boolean centerInside() {
            return centerInside;
        }

        boolean fit() {
            return fit;
        }

        int height() {
            return height;
        }

        boolean isScaleDown() {
            return scaleDown;
        }

        /**
         * Null when the builder never set a placeholder.
         */
        Integer placeholder() {
            return placeholder;
        }

        @Nullable
        Transformation transformation() {
            return transformation;
        }

        boolean useTarget() {
            return useTarget;
        }

        int width() {
            return width;
        }

        static class Builder {

            /**
             * Integer rather than int, so an unset placeholder stays null.
             */
            private Integer placeholder;
            private Transformation transformation;
            private boolean fit;
            private boolean useTarget;
            private boolean centerCrop;
            private int centerCropGravity;
            private boolean centerInside;
            /**
             * Width and height default to 0 unless resize() is called or build() clamps them.
             */
            private int width;
            private int height;
            private boolean scaleDown = false;

            Builder centerCrop() {
                // Uses Gravity.CENTER as the crop alignment.
                return centerCrop(Gravity.CENTER);
            }

            Builder centerCrop(int alignGravity) {
                centerCrop = true;
                centerCropGravity = alignGravity;
                // The last crop call wins: centerCrop after centerInside turns centerInside off.
                centerInside = false;
                return this;
            }

            /**
             * Clamping only happens with scaleDown. Example: resize(3000, 0) then scaleDown()
             * builds width 2048 and height 1600, while resize(800, 600) keeps 800 by 600. Without
             * scaleDown any size, including 0, passes through.
             */
            Options build() {
                if (scaleDown) {
                    if (width <= 0 || width > MAX_WIDTH_SUPPORTED) {
                        // Writing to the builder's own field means calling build() again reuses
                        // the clamped values.
                        width = MAX_WIDTH_SUPPORTED;
                    }
                    if (height <= 0 || height > MAX_HEIGHT_SUPPORTED) {
                        height = MAX_HEIGHT_SUPPORTED;
                    }
                }
                return new Options(placeholder, transformation, fit, useTarget, centerCrop,
                        centerCropGravity, centerInside, width, height, scaleDown);
            }

            Builder centerInside() {
                centerInside = true;
                // centerCropGravity is left at its earlier value, but it is paired with centerCrop
                // false.
                centerCrop = false;
                return this;
            }

            Builder fit() {
                fit = true;
                return this;
            }

            Builder placeholder(@DrawableRes Integer placeholder) {
                this.placeholder = placeholder;
                return this;
            }

            Builder scaleDown() {
                this.scaleDown = true;
                return this;
            }

            Builder resize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            Builder transformation(Transformation transformation) {
                this.transformation = transformation;
                return this;
            }

            Builder useTarget() {
                this.useTarget = true;
                return this;
            }
        }
    }

    /**
     * Callback for a download's outcome: the decoded Bitmap on success, or the Exception on
     * failure.
     */
    interface ImageCallback {
        void onSuccess(Bitmap bitmap);
        void onFail(Exception e);
    }
}
