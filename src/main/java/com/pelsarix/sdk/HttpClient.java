/*
 * Contract for executing a Request into a Response, with optional upload and download progress
 * listeners, plus media-type strings where the JSON type carries a UTF-8 charset parameter.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

interface HttpClient {
    String UTF8_CHARSET = "charset=utf-8";
    String MEDIA_TYPE_JSON = "application/json" + "; " + UTF8_CHARSET;
    String MEDIA_TYPE_JPEG = "image/jpeg";
    String MEDIA_TYPE_PNG = "image/png";
    String MEDIA_TYPE_PDF = "application/pdf";

    /**
     * The result is nullable, so callers must check for null.
     */
    @Nullable Response execute(@NonNull Request request,
                               @Nullable ProgressListener.Upload uploadProgressListener,
                               @Nullable ProgressListener.Download downloadProgressListener);
}
