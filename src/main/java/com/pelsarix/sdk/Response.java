package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP response of the SDK's HttpClient. The body stream is read once, on the first toString, and
 * kept, so the body can be read more than once (validation, parsing, error reports).
 */
final class Response {

    private final int code;
    private final String responseMessage;
    private InputStream bodyStream;
    private String body;
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Response(int code, String responseMessage, InputStream bodyStream) {
        this.code = code;
        this.responseMessage = responseMessage;
        this.bodyStream = bodyStream;
    }

    Response headers(Map<String, List<String>> headers) {
        if (headers != null) this.headers.putAll(headers);
        return this;
    }

    int code() {
        return code;
    }

    /**
     * 2xx codes, 204 included.
     */
    boolean isSuccessful() {
        return code >= HttpStatusCode.SUCCESS && code < HttpStatusCode.MULTIPLE_CHOICES;
    }

    /**
     * The first value of the header, matched without regard to case; null when absent.
     */
    @Nullable
    String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    String responseMessage() {
        return responseMessage;
    }

    /**
     * The body as UTF-8 text; an unreadable or missing body gives an empty string.
     */
    @NonNull
    @Override
    public synchronized String toString() {
        if (body == null) {
            body = "";
            if (bodyStream != null) {
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    IOUtils.copy(bodyStream, output);
                    body = new String(output.toByteArray(), StandardCharsets.UTF_8);
                } catch (IOException ignored) {
                } finally {
                    IOUtils.safelyClose(bodyStream);
                    bodyStream = null;
                }
            }
        }
        return body;
    }
}
