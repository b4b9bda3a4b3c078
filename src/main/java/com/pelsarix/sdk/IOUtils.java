/*
 * Small stream helpers: a null-tolerant close that rethrows, a buffered copy, and a close that
 * ignores every failure.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class IOUtils {

    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private IOUtils() {
        throw new AssertionError();
    }

    /**
     * A null argument is ignored, but an IOException from close still reaches the caller.
     */
    static void close(@Nullable Closeable closeable) throws IOException {
        if (closeable == null) {
            return;
        }
        closeable.close();
    }

    /**
     * Copies in 4096-byte chunks until read returns zero or -1; neither stream is closed or
     * flushed here.
     */
    static void copy(@NonNull InputStream input, @NonNull OutputStream output)
            throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) > 0) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Catching every Throwable lets this run in finally blocks without an exception from close
     * replacing one already being thrown.
     */
    static void safelyClose(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }
}
