/*
 * Sets up an activity's action bar from a toolbar and a title. If the activity has no support
 * action bar yet, the toolbar becomes it; otherwise the existing bar is kept and the toolbar is
 * hidden. The bar then shows the title and an up arrow, using the themed back icon when one is
 * configured.
 */
package com.pelsarix.sdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

final class ToolbarUtils {

  static void init(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar,
      @StringRes int title) {
    init(activity, toolbar, activity.getString(title));
  }

  static void init(@NonNull AppCompatActivity activity, @NonNull Toolbar toolbar,
      @NonNull String title) {
    if (activity.getSupportActionBar() == null) {
      activity.setSupportActionBar(toolbar);
    } else {
      toolbar.setVisibility(View.GONE);
    }

    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      // The theme and its toolbar back icon must both be non-null; otherwise the default up
      // indicator stays.
      if (Pager.pagerUITheme() != null &&
              Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable() != null) {
        actionBar.setHomeAsUpIndicator(Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable());
      }

      actionBar.setTitle(title);
    }
  }

  private ToolbarUtils() {
    throw new RuntimeException("No instances");
  }
}
