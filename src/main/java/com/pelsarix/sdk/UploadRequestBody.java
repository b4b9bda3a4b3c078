/*
 * Reports upload progress for a wrapped OkHttp body: the type and length pass through, and writeTo
 * counts each chunk as it reaches the real sink.
 */
package com.pelsarix.sdk;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far to the upload listener.
 */
final class UploadRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener.Upload progressListener;

    UploadRequestBody(RequestBody requestBody, ProgressListener.Upload progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; an unknown length of -1 never equals the count, so the done
        // flag then stays false.
        final long contentLength = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                progressListener.progress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        });
        requestBody.writeTo(progressSink);
        // Pushes the bytes still held in the buffer into the counting sink; without it the last
        // chunk and the final progress call would be missing.
        progressSink.flush();
    }
}
