/*
 * Implements HttpClient on OkHttp. execute checks the request and calls internalConnection. That
 * method builds an OkHttp request from the SDK Request (URL, body, method, then headers) and runs
 * it synchronously on the calling thread. It wraps the status, message, body stream and headers in
 * a Response, optionally through progress wrappers. Any failure on that path becomes a
 * NetworkException, while HTTP error statuses come back as normal responses.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import lombok.SneakyThrows;

final class OkClient implements HttpClient {

    private static final int TIMEOUT_IN_SECONDS = 120;

    private static final MediaType OK_MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OK_MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType OK_MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private final OkHttpClient okHttpClient;

    OkClient(OkHttpClient client) {
        this.okHttpClient = client;
    }

    private void addHeadersToRequestBuilder(okhttp3.Request.Builder builder,
            Request request) {
        // A null builder, request or header map adds nothing; addHeader appends, so a header
        // already set under the same name is kept alongside.
        if (builder != null && request != null) {
            final Map<String, String> headers = request.headers();

            if (headers != null) {
                final Iterator<Map.Entry<String, String>> headersIterator = headers.entrySet().iterator();

                while (headersIterator.hasNext()) {
                    final Map.Entry<String, String> entry = headersIterator.next();
                    final String key = entry.getKey();
                    final String value = entry.getValue();

                    builder.addHeader(key, value);
                }
            }
        }
    }

    /**
     * Each call builds a new OkHttpClient, so every OkClient from here has its own connection pool
     * and dispatcher.
     */
    static HttpClient create() {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .build();

        return new OkClient(client);
    }

    private RequestBody createFileRequestBody(Request request) {
        final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        final Map<String, File> files = request.files();

        for (Map.Entry<String, File> entry : files.entrySet()) {
            final String fileName = entry.getKey();
            final File file = entry.getValue();

            // The map key becomes the field name and the file's own name the filename, e.g. key
            // "avatar" with me.png gives field avatar, filename me.png, type image/png.
            multipartBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(mediaTypeByFileExtension(file), file));
        }

        return multipartBuilder.build();
    }

    private okhttp3.Request.Builder createOkHttpRequest(Request request, ProgressListener.Upload uploadProgress) {
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.url());

        RequestBody requestBody = createRequestBody(request, uploadProgress);

        // OkHttp rejects a null body for methods that need one, such as POST, and any body for
        // GET; the IllegalArgumentException ends up as a NetworkException.
        builder.method(request.httpMethod().name(), requestBody);
        addHeadersToRequestBuilder(builder, request);

        return builder;
    }

    private RequestBody createRequestBody(Request request, ProgressListener.Upload uploadProgress) {
        // Files take precedence, so a request with files never sends its JSON body.
        if (request.hasFiles()) {
            // Multipart
            if (uploadProgress == null) {
                return createFileRequestBody(request);
            } else {
                return new UploadRequestBody(createFileRequestBody(request), uploadProgress);
            }
        } else if(request.containsBody()) {
            return RequestBody.create(OK_MEDIA_TYPE_JSON, request.body());
        }

        return null;
    }

    private Response internalConnection(Request request,
            ProgressListener.Upload uploadProgress,
            ProgressListener.Download downloadProgress) throws NetworkException {
        try {
            final okhttp3.Request.Builder requestBuilder = createOkHttpRequest(request, uploadProgress);
            final okhttp3.Request okHttpRequest = requestBuilder.build();
            final Call okCall = okHttpClient.newCall(okHttpRequest);
            // Blocks until the response arrives; the body is not read or closed here, so the
            // caller owns the returned stream and must consume or close it.
            final okhttp3.Response response = okCall.execute();

            if (downloadProgress == null) {
                return new Response(response.code(), response.message(), response.body().byteStream())
                        .headers(response.headers().toMultimap());
            } else {
                final ResponseBody responseBody = new DownloadResponseBody(response.body(), downloadProgress);

                return new Response(response.code(), response.message(), responseBody.byteStream())
                        .headers(response.headers().toMultimap());
            }
        } catch (Exception e) {
            // Runtime exceptions from request building, such as an unsupported file type, are
            // wrapped too, so callers see one exception type.
            throw new NetworkException(e);
        }
    }

    private MediaType mediaTypeByFileExtension(File file) {
        final String extension = FileUtils.obtainFileExtension(file);

        // Matches only the exact strings png and jpeg as FileUtils returns them; any other value,
        // such as jpg, throws, and a null extension throws NullPointerException.
        switch (extension) {
            case "png":
                return OK_MEDIA_TYPE_PNG;

            case "jpeg":
                return OK_MEDIA_TYPE_JPEG;

            default:
                throw new UnsupportedOperationException("Files upload type not supported yet.");
        }
    }

    @Override
    @SneakyThrows
    public Response execute(Request request,
            ProgressListener.Upload uploadProgress,
            ProgressListener.Download downloadProgress) {

        // A null request throws IllegalArgumentException directly, without NetworkException
        // wrapping; @SneakyThrows lets the checked NetworkException pass without a throws clause.
        if (request == null) throw new IllegalArgumentException("Invalid request!");

        return internalConnection(request, uploadProgress, downloadProgress);
    }
}
