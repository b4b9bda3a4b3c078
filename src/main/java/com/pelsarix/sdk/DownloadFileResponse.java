/*
 * Pairs a downloaded content stream with its file type; nothing in this class reads or closes the
 * stream.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.io.InputStream;

final class DownloadFileResponse {

    @SerializedName("stream")
    private final InputStream stream;

    InputStream stream() {
        return stream;
    }

    @SerializedName("fileType")
    private final String fileType;

    String fileType() {
        return fileType;
    }

    DownloadFileResponse(InputStream stream, String fileType) {
        this.stream   = stream;
        this.fileType = fileType;
    }
}
