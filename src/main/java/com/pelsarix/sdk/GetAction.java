/*
 * A Picasso action with no target whose complete and error callbacks do nothing; it only carries
 * the request data, memory and network policies, key and tag.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

class GetAction extends Action<Void> {

    GetAction(final Picasso picasso, final PicassoRequest data, final int memoryPolicy,
              final int networkPolicy, final Object tag, final String key) {
        super(picasso, null, data, memoryPolicy, networkPolicy, 0, null, key, tag, false);
    }

    @Override
    void complete(Bitmap result, Picasso.LoadedFrom from) { }

    @Override
    public void error(@NonNull Exception e) { }
}
