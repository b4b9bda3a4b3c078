/*
 * Loads an image from a URL into an ImageView through its own Picasso instance, turning an Options
 * object into request settings. The shorter download overloads fill in fit-and-center-inside
 * defaults and a null callback, then pass everything to the four-argument version. With a
 * callback, the request goes to a Target that puts the bitmap into the view and reports success or
 * failure. Without one, Picasso loads straight into the view. The Builder supplies the context, an
 * optional fallback placeholder and an optional OkHttp3 downloader.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.squareup.picasso.*;

/**
 * <h1>PicassoImageDownloader facilitates the loading and positioning of images</h1>
 * It receives an endpoint URL as {@link String} data type and loads it as an {@link android.graphics.Bitmap} into
 * an {@link ImageView}. It supports a <b>placeholder</b>, but one is not needed if not delivered.
 */
final class PicassoImageDownloader implements ImageDownloader {

    private final Drawable defaultDrawable;
    private final Picasso picasso;

    /**
     * Logging is off in both cases. A downloader is handed to Picasso only when the builder
     * carries one; otherwise Picasso uses its own.
     */
    private PicassoImageDownloader(Builder builder) {
        if (builder.okHttp3Downloader == null) {
            picasso = new Picasso.Builder(builder.context).loggingEnabled(false).build();

        } else {
            picasso = new Picasso.Builder(builder.context).loggingEnabled(false).downloader(
                    builder.okHttp3Downloader).build();
        }

        defaultDrawable = builder.defaultDrawable;
    }

    @Override
    public void download(String imagePath, ImageView imageView) {
        download(imagePath, imageView,
                new Options.Builder().fit().centerInside().build(),
                null
        );
    }

    @Override
    public void download(String imagePath, ImageView imageView, ImageCallback callback) {
        download(imagePath, imageView,
                new Options.Builder().fit().centerInside().build(),
                callback
        );
    }

    @Override
    public void download(String imagePath, ImageView imageView, Options options) {
        download(imagePath, imageView, options, null);
    }

    @Override
    public void download(String imagePath, ImageView imageView, Options options, ImageCallback callback) {
        // A null or empty path returns at once, so the view keeps what it showed and the callback
        // is never called. options must not be null, because every step below reads it.
        if (StringUtils.isNullOrEmpty(imagePath)) return;

        RequestCreator requestCreator = picasso.load(imagePath);

        if (options.centerCrop()) requestCreator.centerCrop(options.centerCropGravity());
        if (options.transformation() != null) requestCreator.transform(options.transformation());
        // A placeholder in the options wins over the builder's default drawable; with neither, no
        // placeholder is set.
        if (options.placeholder() != null) {
            requestCreator.placeholder(options.placeholder());
        } else if (defaultDrawable != null) {
            requestCreator.placeholder(defaultDrawable);
        }
        // Resizing needs both dimensions to be positive; for example, 200x0 leaves the source size
        // untouched.
        if (options.width() > 0 && options.height() > 0) {
            requestCreator.resize(options.width(), options.height());
        }
        if (options.isScaleDown()) requestCreator.onlyScaleDown();

        if (callback != null) {
            requestCreator.into(createTarget(imageView, callback));
        } else {
            // fit and centerInside are applied only on this direct-to-view path, since Picasso
            // does not accept fit for a Target.
            if (options.fit()) requestCreator.fit();
            if (options.centerInside()) requestCreator.centerInside();
            requestCreator.into(imageView);
        }
    }

    private Target createTarget(final ImageView imageView, final ImageCallback callback) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageView.setImageBitmap(bitmap);
                if (callback != null) callback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                // A failed load leaves the placeholder in the view; the error drawable is not
                // shown.
                if (callback != null) callback.onFail(exception);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                imageView.setImageDrawable(placeHolderDrawable);
            }
        };
        // Picasso keeps only a weak reference to a Target, so storing it as the view's tag keeps
        // it reachable until the load finishes.
        imageView.setTag(target);
        return target;
    }

    /**
     * This {@link PicassoImageDownloader.Builder} is responsible for the library
     * initialization and customization.
     */
    static final class Builder {

        private final Context context;

        private Drawable defaultDrawable;
        private OkHttp3Downloader okHttp3Downloader;

        Builder(Context context) {
            this.context = context;
        }

        PicassoImageDownloader build() {
            return new PicassoImageDownloader(this);
        }

        Builder defaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        Builder downloader(OkHttp3Downloader okHttp3Downloader) {
            this.okHttp3Downloader = okHttp3Downloader;
            return this;
        }
    }
}
