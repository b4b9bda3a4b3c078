/*
 * Shows one image URL full screen. create puts the URL in the intent; onCreate sets up the toolbar
 * and Loupe gestures and starts the download; a successful download stores the bitmap and rebuilds
 * the menu so the save action appears. imageDownloader is filled by Provider when Injector injects
 * the activity, and onCreate uses it, so injection has to have happened by then.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

/**
 * Full-screen view of a chat image: pinch to zoom, drag away to close (Loupe), and a menu action
 * that saves the image to the gallery.
 */
public class ChatImageDetailActivity extends SDKBaseActivity {

  private static final String EXTRA_URL = "EXTRA_URL";

  ImageDownloader imageDownloader;

  /**
   * Stays null until the download succeeds; the save action is shown and handled only when it is
   * set.
   */
  private Bitmap bitmap;

  static Intent create(Context context, String url) {
    Intent intent = new Intent(context, ChatImageDetailActivity.class);
    intent.putExtra(EXTRA_URL, url);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pager_activity_chat_image_detail);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.pager_image_detail_title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    final ImageView imageView = findViewById(R.id.detail_image);
    final View progressView = findViewById(R.id.image_progress);
    ViewGroup container = findViewById(R.id.image_container);

    Loupe loupe = new Loupe(imageView, container);
    loupe.setOnViewTranslateListener(new Loupe.OnViewTranslateListener() {
      @Override public void onStart(ImageView view) { }

      @Override public void onViewTranslate(ImageView view, float amount) { }

      @Override public void onRestore(ImageView view) { }

      // Dragging the image away closes the screen; the other drag callbacks need no work.
      @Override public void onDismiss(ImageView view) {
        finish();
      }
    });

    String url = getIntent().getStringExtra(EXTRA_URL);
    if (url != null) {
      imageDownloader.download(url, imageView, new ImageDownloader.ImageCallback() {
        @Override public void onSuccess(Bitmap loaded) {
          bitmap = loaded;
          progressView.setVisibility(View.GONE);
          // Rebuilding the menu runs onCreateOptionsMenu again, now with the bitmap set, which
          // makes the save item visible.
          invalidateOptionsMenu();
        }

        @Override public void onFail(Exception e) {
          progressView.setVisibility(View.GONE);
          // On failure the bitmap stays null, so the save action stays hidden.
          Tracker.event(TrackEvent.CHAT_LOADING_IMAGE_ERROR).withThrowable(e).track();
        }
      });
    } else {
      // Without a URL there is nothing to load, so only the spinner is hidden.
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.pager_image_detail_menu, menu);
    MenuItem save = menu.findItem(R.id.pager_action_save_image);
    if (save != null) {
      save.setVisible(bitmap != null);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    if (item.getItemId() == R.id.pager_action_save_image && bitmap != null) {
      String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
          getString(R.string.pager_image_detail_title), null);
      // insertImage returns null when the image was not stored, and then no toast is shown.
      if (saved != null) {
        Toast.makeText(this, R.string.pager_image_saved_message, Toast.LENGTH_SHORT).show();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  void onRequestInjection() {
    Injector.inject(this);
  }

  static final class Provider extends SDKProvider<ChatImageDetailActivity> {
    @Override
    public void inject(ChatImageDetailActivity target) {
      target.imageDownloader = imageDownloader(target);
    }
  }
}
