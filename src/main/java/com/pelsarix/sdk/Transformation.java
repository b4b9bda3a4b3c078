package com.pelsarix.sdk;

import android.graphics.Bitmap;

/**
 * Bitmap transform identified by key(). Two transformations with the same key are treated as the
 * same result.
 */
interface Transformation {

    /**
     * Returns the new {@link android.graphics.Bitmap} after applying the transformation.
     *
     * @param source original {@link android.graphics.Bitmap} to be transformed
     * @return modified {@link android.graphics.Bitmap} or the original {@link android.graphics.Bitmap}
     */
    Bitmap transform(Bitmap source);

    /**
     * @return identifier of this transformation
     */
    String key();
}
