/*
 * Wrapper for JSON calls over HTTP to one base endpoint. The Builder gathers the endpoint, default
 * headers, an HttpClient, a JsonParser and a response validator, filling in defaults at build
 * time. get, post, put, patch and delete create a Request from the endpoint and a path,
 * serializing any payload to JSON bytes. callForResponse then merges the default headers into the
 * request, executes it, and lets the validator throw on failure; call also parses the response
 * text into the requested type.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

final class ApiClient {

    /**
     * Not final, and parseApiError is protected, so a subclass can change how failures are
     * detected or how errors are decoded.
     */
    static class ValidateResponseDelegate {

        private final JsonParser parser;

        ValidateResponseDelegate(JsonParser parser) {
            this.parser = parser;
        }

        @SneakyThrows
        void onValidateResponse(Request request, Response response) {
            if (!response.isSuccessful()) {
                throw new HttpException(request, response, parseApiError(response));
            }
        }

        @Nullable
        protected ApiError parseApiError(@NonNull Response response) {
            // response.toString() is parsed as an ApiError and any parse exception is swallowed; a
            // null result is replaced by the empty error (status -1, empty strings), so the
            // HttpException built above never receives null from this method.
            ApiError error = null;

            try {
                error = this.parser.fromJson(response.toString(), ApiError.class);
            } catch (Exception ignored) {}

            return (error == null) ? ApiError.createEmptyApiError() : error;
        }
    }

    static final class Builder {

        /**
         * Created lazily by headers(); if no header is ever added it stays null, and the built
         * ApiClient then skips merging headers.
         */
        private Map<String, String> defaultHeaders;
        private final String endpoint;
        private HttpClient httpClient;
        private JsonParser parser;
        private ValidateResponseDelegate validateResponseDelegate;

        /**
         * The endpoint is fixed at construction, and a null or empty value throws
         * IllegalArgumentException before any other setting can be applied.
         */
        Builder(String endpoint) {
            if (StringUtils.isNullOrEmpty(endpoint)) {
                throw new IllegalArgumentException("The endpoint must not be null or empty.");
            }

            this.endpoint = endpoint;
        }

        @NonNull
        private Map<String, String> headers() {
            if (defaultHeaders == null) {
                defaultHeaders = new HashMap<>();
            }

            return defaultHeaders;
        }

        @NonNull
        Builder addDefaultHeader(@NonNull String name, @NonNull String value) {
            // Rejects empty strings as well as null, even though the messages mention only null;
            // adding a name a second time overwrites its earlier value.
            if (StringUtils.isNullOrEmpty(name)) {
                throw new IllegalArgumentException("header name must be not null");
            }

            if (StringUtils.isNullOrEmpty(value)) {
                throw new IllegalArgumentException("header value must be not null");
            }

            headers().put(name, value);

            return this;
        }

        @NonNull
        Builder addDefaultHeaders(@NonNull Map<String, String> headers) {
            // Checked at runtime because @NonNull is not enforced; putAll copies the entries, and
            // keys already present are overwritten.
            if (headers == null) {
                throw new IllegalArgumentException("headers must be not null");
            }

            headers().putAll(headers);

            return this;
        }

        @NonNull
        ApiClient build() {
            // Defaults are assigned back into the builder's own fields, and the parser is
            // defaulted before the delegate so that a default delegate never gets a null parser; a
            // delegate supplied by the caller keeps whatever parser it was built with.
            if (httpClient == null) {
                httpClient = OkClient.create();
            }

            if (parser == null) {
                parser = JsonParser.DEFAULT;
            }

            if (validateResponseDelegate == null) {
                validateResponseDelegate = new ValidateResponseDelegate(parser);
            }

            // The header map is passed by reference, so headers added to this builder after build
            // also show up on that client, unless the map was still null at build time.
            return new ApiClient(this);
        }

        @NonNull
        Builder httpClient(@NonNull HttpClient httpClient) {
            if (httpClient == null) {
                throw new IllegalArgumentException("The http client must be not null");
            }

            this.httpClient = httpClient;
            return this;
        }

        @NonNull
        Builder parser(@NonNull JsonParser parser) {
            if (parser == null) {
                throw new IllegalArgumentException("json parser must be not null");
            }

            this.parser = parser;
            return this;
        }

        @NonNull
        Builder validateResponseDelegate(@NonNull ValidateResponseDelegate delegate) {
            if (delegate == null) {
                throw new IllegalArgumentException("Response validation manager must be not null");
            }

            this.validateResponseDelegate = delegate;
            return this;
        }
    }

    private final String endpoint;
    private final Map<String, String> defaultHeaders;
    private final HttpClient httpClient;
    private final JsonParser jsonParser;
    private final ValidateResponseDelegate validateResponseDelegate;

    private ApiClient(@NonNull Builder builder) {
        this(builder.endpoint, builder.httpClient,
                builder.validateResponseDelegate, builder.parser,
                builder.defaultHeaders);
    }

    /**
     * Also usable without the Builder to inject collaborators directly; only defaultHeaders may be
     * null.
     */
    ApiClient(@NonNull String endpoint, @NonNull HttpClient httpClient,
            @NonNull ValidateResponseDelegate delegate,
            @NonNull JsonParser jsonParser,
            @Nullable Map<String, String> defaultHeaders) {
        this.endpoint = endpoint;
        this.httpClient = httpClient;
        this.validateResponseDelegate = delegate;
        this.jsonParser = jsonParser;
        this.defaultHeaders = defaultHeaders;
    }

    <T> T call(@NonNull Request request, @NonNull Class<? extends T> type) {
        return call(request, type, null, null);
    }

    <T> T call(@NonNull Request request,
            @NonNull Class<? extends T> type, @Nullable ProgressListener.Download downloadListener) {
        return call(request, type, null, downloadListener);
    }

    <T> T call(@NonNull Request request,
            @NonNull Class<? extends T> type, @Nullable ProgressListener.Upload uploadListener) {
        return call(request, type, uploadListener, null);
    }

    /**
     * Every call overload ends here: the response is fetched and validated first, so the response
     * text is parsed into type only after a successful status.
     */
    @NonNull
    <T> T call(@NonNull Request request, @NonNull Class<? extends T> type,
            @Nullable ProgressListener.Upload uploadListener,
            @Nullable ProgressListener.Download downloadListener) {
        Response response = callForResponse(request, uploadListener, downloadListener);
        return fromJson(response.toString(), type);
    }

    @NonNull
    Response callForResponse(@NonNull Request request) {
        return callForResponse(request, null, null);
    }

    @NonNull
    Response callForResponse(@NonNull Request request,
            @Nullable ProgressListener.Download downloadListener) {
        return callForResponse(request, null, downloadListener);
    }

    @NonNull
    Response callForResponse(@NonNull Request request,
            @Nullable ProgressListener.Upload uploadListener) {
        return callForResponse(request, uploadListener, null);
    }

    @NonNull
    Response callForResponse(@NonNull Request request,
            @Nullable ProgressListener.Upload uploadListener,
            @Nullable ProgressListener.Download downloadListener) {
        // Mutates the caller's Request in place, before execution, so the default headers are sent
        // with it.
        addDefaultHeaders(request);

        Response response = httpClient.execute(request, uploadListener, downloadListener);

        // Validation comes after execution and before return, so a failed status reaches the
        // caller as an HttpException and never as a Response.
        validateResponseDelegate.onValidateResponse(request, response);

        return response;
    }

    private void addDefaultHeaders(@NonNull Request request) {
        // Does nothing when the map is null or empty.
        if (defaultHeaders != null && !defaultHeaders.isEmpty()) {
            request.addHeaders(defaultHeaders);
        }
    }

    @NonNull
    Request delete(@NonNull String path) {
        return new Request(RequestMethod.DELETE, this.endpoint, path);
    }

    @NonNull
    <T> T fromJson(@NonNull String json, @NonNull Class<T> type) {
        return jsonParser.fromJson(json, type);
    }

    @NonNull
    Request get(@NonNull String path) {
        return new Request(RequestMethod.GET, this.endpoint, path);
    }

    @NonNull
    Request patch(@NonNull String path, @NonNull Object payload) {
        return new Request(RequestMethod.PATCH, this.endpoint, path).body(toJson(payload));
    }

    @NonNull
    Request post(@NonNull String path) {
        // Sends the serialized form of a bare Object, which has no fields, so that a POST without
        // a payload still has a body.
        return new Request(RequestMethod.POST, this.endpoint, path).body(toJson(new Object()));
    }

    @NonNull
    Request post(@NonNull String path, @NonNull Object payload) {
        return new Request(RequestMethod.POST, this.endpoint, path).body(toJson(payload));
    }

    @NonNull
    Request put(@NonNull String path, @NonNull Object payload) {
        return new Request(RequestMethod.PUT, this.endpoint, path).body(toJson(payload));
    }

    @NonNull
    private byte[] toJson(@NonNull Object object) {
        return jsonParser.toJson(object);
    }
}
