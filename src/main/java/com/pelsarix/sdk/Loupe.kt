package com.pelsarix.sdk

import android.view.ViewGroup
import android.widget.ImageView

/**
 * Pinch zoom and swipe-to-close of an image inside its container; the Loupe library
 * (io.github.igreenwood.loupe) does the work. Its listeners are the library's, under the SDK's names.
 * The container must have a background: the library fades it while the image is dragged away.
 */
class Loupe(imageView: ImageView, container: ViewGroup) {
    private val loupe = com.igreenwood.loupe.Loupe(imageView, container)

    var onViewTranslateListener: OnViewTranslateListener? = null
        set(value) {
            field = value
            loupe.onViewTranslateListener = value
        }

    var onScaleChangedListener: OnScaleChangedListener? = null
        set(value) {
            field = value
            loupe.onScaleChangedListener = value
        }

    interface OnScaleChangedListener : com.igreenwood.loupe.Loupe.OnScaleChangedListener

    interface OnViewTranslateListener : com.igreenwood.loupe.Loupe.OnViewTranslateListener
}
