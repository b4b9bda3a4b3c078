/*
 * Builds a Configuration from a PagerConfig and fails fast when no API key is set. The app id and
 * version come from the host app's package through the application context. The language and the
 * two security flags are copied from the config as given.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

final class ConfigurationFactory {

  private ConfigurationFactory() {
    throw new AssertionError();
  }

  @SuppressWarnings("ConstantConditions")
  static Configuration obtainConfiguration(final PagerConfig config) {

    final String apiKey = config.apiKey();
    // Only null is rejected; an empty key passes this check.
    if (apiKey == null) {
      throw new IllegalArgumentException("You must provide a Pager API key");
    }

    final String appId = readAppId(config);
    final String appVersion = readAppVersion(config);
    final Language language = config.pagerLanguage();
    final boolean secureBackground = config.secureBackground();
    final boolean disableCertificatePinning = config.disableCertificatePinning();

    return new Configuration(apiKey, language, appId, appVersion, secureBackground, disableCertificatePinning);
  }

  private static String readAppId(final PagerConfig config) {
    return config.context().getApplicationContext().getPackageName();
  }

  private static String readAppVersion(final PagerConfig config) {
    try {
      final Context context = config.context().getApplicationContext();
      final PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // Combines the version name and code. For example, name 2.1 and code 45 give "2.1 (45)". A
      // null versionName prints as "null".
      return packageInfo.versionName + " (" + readVersionCode(packageInfo) + ")";
    } catch (final PackageManager.NameNotFoundException e) {
      // unknown package: report an empty version
    }
    // Reached only when the package lookup throws, so the version falls back to an empty string.
    return "";
  }

  private static String readVersionCode(final PackageInfo packageInfo) {
    // API 28 and above use the long version code; older releases read the int versionCode field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return String.valueOf(packageInfo.getLongVersionCode());
    } else {
      return String.valueOf(packageInfo.versionCode);
    }
  }
}
