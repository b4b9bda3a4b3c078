/*
 * Static helpers that launch other apps: the app's system settings page, a viewer for a file, a
 * link in a Custom Tab, a map pin and the phone dialer. Each catches ActivityNotFoundException and
 * falls back to a toast, or to nothing for settings. openFile also reports the outcome to Tracker
 * and, for PDFs, falls back to the SDK's PDFRendererActivity.
 */
package com.pelsarix.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

import java.io.File;
import java.util.HashMap;

final class Intents {

  /**
   * Throws so the utility class cannot be instantiated, even by reflection.
   */
  private Intents() {
    throw new AssertionError();
  }

  static void openAppSettings(@NonNull Context context) {
    final Intent settingsIntent = new Intent();
    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // A package: URI naming this app selects its own details page.
    settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
    try {
      context.startActivity(settingsIntent);
    } catch (ActivityNotFoundException ignored) {
    }
  }

  static void openFile(Context context, String mimeType, Uri uri, File file) {
    // Tracking params; content-type is added only when a MIME type is given.
    HashMap<String, Object> map = new HashMap<>();
    if (!StringUtils.isNullOrEmpty(mimeType)) {
      map.put("content-type", mimeType);
    }
    Intent target = new Intent(Intent.ACTION_VIEW);
    target.setDataAndType(uri, mimeType);
    // NEW_TASK lets the start succeed from a non-activity context, and the read grant lets the
    // receiving app read the URI.
    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    try {
      context.startActivity(target);
      Tracker.event(TrackEvent.OPEN_FILE_OUTSIDE_SDK).putAllParam(map).track();
    } catch (ActivityNotFoundException e) {
      // With no external viewer, PDFs (the MIME type is compared case-insensitively) open in the
      // SDK's own renderer using the File passed in; other types show a toast.
      if("application/pdf".equalsIgnoreCase(mimeType)){
        Intent showPdfIntent = new Intent(context, PDFRendererActivity.class);
        showPdfIntent.putExtra("file", file);
        context.startActivity(showPdfIntent);
        Tracker.event(TrackEvent.SHOW_PDF_INSIDE_SDK).track();
      }else{
        Tracker.event(TrackEvent.NO_EXTERNAL_APP_TO_OPEN).putAllParam(map).track();
        Toast.makeText(context, R.string.pager_msg_no_phone_app, Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  static void openLink(@NonNull Context context, @Nullable String link) {
    // A null or empty link does nothing.
    if (!StringUtils.isNullOrEmpty(link)) {
      final Uri uri = Uri.parse(link);

      // The toolbar color comes from the configured UI theme when one is set, otherwise from the
      // context's primary color.
      int color = (Pager.pagerUITheme() != null) ?
          Pager.pagerUITheme().pagerUIConfigToolbar().backgroundColor() :
          ColorUtil.primaryColor(context);

      final CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder()
          .setToolbarColor(color)
          .build();

      final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
          .setDefaultColorSchemeParams(colorSchemeParams)
          .build();
      try {
        customTabsIntent.launchUrl(context, uri);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(context.getApplicationContext(), R.string.pager_msg_no_browser, Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  static void openMap(
      @NonNull Context context, @NonNull String lat, @NonNull String lng, @NonNull String name
  ) {
    // Builds a geo query that drops a labelled pin; e.g. lat 4.6, lng -74.08 and name Office give
    // geo:0,0?q=4.6,-74.08(Office). Pinning the package means only the Google Maps app can handle
    // it; without that app the toast is shown.
    final Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + lat + "," + lng + "(" + name + ")");
    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
    mapIntent.setPackage("com.google.android.apps.maps");
    try {
      context.startActivity(mapIntent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, R.string.pager_msg_no_map_app, Toast.LENGTH_LONG).show();
    }
  }

  static void openPhone(@NonNull Context context, @NonNull String phone) {
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    final Intent callIntent = new Intent(
        Intent.ACTION_DIAL,
        Uri.fromParts("tel", phone, null)
    );
    try {
      context.startActivity(callIntent);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, R.string.pager_msg_no_phone_app, Toast.LENGTH_LONG).show();
    }
  }
}
