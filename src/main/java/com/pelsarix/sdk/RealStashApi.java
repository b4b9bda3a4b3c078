/*
 * Uploads a file to the server's images endpoint through an ApiClient built once in the
 * constructor from the server URL, default headers and HTTP client. Both uploadFile overloads end
 * in the same call, with the file sent as a part named "file". The one-argument form passes no
 * progress listener, and the result comes back typed as UploadFileResponse.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.util.Map;

final class RealStashApi implements StashApi {

    private static final String FILE_PART_NAME = "file";
    static final String POST_IMAGES = "images";

    // Class members

    private final ApiClient apiClient;

    RealStashApi(Map<String, String> defaultHeaders, String serverUrl, HttpClient httpClient) {
        this.apiClient = new ApiClient.Builder(serverUrl)
                .addDefaultHeaders(defaultHeaders)
                .httpClient(httpClient)
                .build();
    }

    // API

    @Override
    public UploadFileResponse uploadFile(File file) {
        return uploadFile(file, null);
    }

    @Override
    public UploadFileResponse uploadFile(File file, ProgressListener.Upload progressListener) {
        Request request = apiClient.post(POST_IMAGES);
        request.file(FILE_PART_NAME, file);
        return apiClient.call(request, UploadFileResponse.class, progressListener);
    }
}
