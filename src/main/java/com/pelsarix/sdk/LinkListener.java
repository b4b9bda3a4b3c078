/*
 * Callbacks for a tap on a link widget and for a URL inside text.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

interface LinkListener {

  void onLinkWidgetClick(@NonNull String link);

  void onTextLinkClick(@NonNull String url);
}
