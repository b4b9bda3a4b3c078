/*
 * Static helpers for files: extension lookup from a File or a name, a MIME-type to extension
 * mapping, copying an InputStream into a file with Okio, and turning a File into a file URI
 * string.
 */
package com.pelsarix.sdk;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

final class FileUtils {

    static final String JPEG_EXTENSION = "jpeg";
    static final String PNG_EXTENSION = "png";
    static final String PDF_EXTENSION = "pdf";

    static String obtainFileExtension(final File file) {
        final String fileName = file.getName();
        // Uses the last dot, so "a.tar.gz" yields "gz" and a name without a dot yields an empty
        // string.
        int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex == -1) ? "" : fileName.substring(dotIndex + 1);
    }

    static String obtainFileExtension(final String fileName) {
        final int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex == -1) ? "" : fileName.substring(dotIndex + 1);
    }

    private FileUtils() {
        throw new AssertionError("No instances");
    }

    /**
     * Creates or overwrites rootDir/fileName, copies the whole stream through a buffered sink,
     * then closes the sink before the source.
     */
    static File fileFromStream(final File rootDir,
                               final String fileName,
                               final InputStream inputStream) throws IOException {
        final File file = new File(rootDir, fileName);
        final Source source = Okio.source(inputStream);
        final BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeAll(source);
        sink.close();
        source.close();
        return file;
    }

    /**
     * Only "application/pdf" maps to ".pdf", and any other type gives an empty string. A null type
     * throws NullPointerException from the string switch.
     */
    static String obtainExtensionByType(final String type) {
        switch (type) {
            case "application/pdf": return ".".concat(PDF_EXTENSION);
            default: return "";
        }
    }

    static String obtainFileUri(final File file) {
        return Uri.fromFile(file).toString();
    }
}
