/*
 * Appends query parameters to a url, skipping null values and keys already present, and optionally
 * URL-encoding the values as UTF-8.
 */
package com.pelsarix.sdk;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class HttpUtils {
    static final String UTF_8_ENCODING = "UTF-8";

    private HttpUtils() {
        throw new AssertionError();
    }

    /**
     * If params is null or empty, url is returned unchanged, even when it is null. Example:
     * "/items" with {k="v w"} and encode true gives "/items?k=v+w", while "/items?a=1" with
     * {b="2"} gives "/items?a=1&b=2".
     */
    static String urlEncode(@Nullable String url,
            @Nullable final Map<String, String> params,
            final boolean encode) {
        if (params != null && params.size() > 0) {
            // A null url becomes "?", so the built string is a bare query: for example {k="v"}
            // gives "?k=v".
            url = url == null ? "?" : url;
            final StringBuilder encodedParameters = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                final String key = entry.getKey();
                String value = entry.getValue();
                // A key counts as present when url contains "key=", so a parameter already in the
                // url keeps its value there.
                if (value != null && !url.contains(key + "=")) {
                    if (encode) {
                        try {
                            // URLEncoder turns spaces into '+' and escapes reserved characters.
                            // UTF-8 is a charset every Java runtime supports, so the catch leaves
                            // the value unencoded only in theory.
                            value = URLEncoder.encode(value, UTF_8_ENCODING);
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }
                    encodedParameters.append('&').append(key).append('=').append(value);
                }
            }
            // The leading '&' becomes '?' when the url has no query yet, or is dropped when
            // the url already ends with a separator.
            if (encodedParameters.length() > 0) {
                if (url.indexOf('?') == -1) {
                    encodedParameters.setCharAt(0, '?');
                } else if (url.endsWith("?") || url.endsWith("&")) {
                    encodedParameters.deleteCharAt(0);
                }
            }
            url += encodedParameters.toString();
        }
        return url;
    }
}
