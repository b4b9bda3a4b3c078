/*
 * Shows a static map image for an address, fetched through an ImageDownloader that the
 * constructors do not create. onFinishInflate calls Injector.inject, and Provider.inject fills the
 * downloader from the view's context, so loadMap works only after that injection.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class StaticMapImageView extends AppCompatImageView {

  static class Provider extends SDKProvider<StaticMapImageView> {

    @Override public void inject(StaticMapImageView instance) {
      instance.imageMapDownloader = imageDownloader(instance.getContext());
    }
  }

  private ImageDownloader imageMapDownloader;

  public StaticMapImageView(Context context) {
    super(context);
  }

  public StaticMapImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StaticMapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  void loadMap(String address) {
    ImageDownloader.Options options = new ImageDownloader.Options.Builder()
        .fit()
        .centerCrop()
        .build();

    // Clips the cropped map to the view's outline, for example the rounded shape of its
    // background.
    setClipToOutline(true);
    imageMapDownloader.download(MapUtils.staticMapURL(address), this, options);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    Injector.inject(this);
  }
}
