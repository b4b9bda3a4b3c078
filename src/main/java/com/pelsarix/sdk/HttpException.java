/*
 * Checked exception that ties a failed Request to its Response and the parsed ApiError; the
 * ApiError's message becomes the exception message.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class HttpException extends Exception {
    private final Request request;
    private final Response response;
    private final ApiError apiError;

    HttpException(@NonNull Request request,
                  @NonNull Response response,
                  @NonNull ApiError error) {
        super(error.message());
        this.request = request;
        this.response = response;
        this.apiError = error;
    }

    ApiError apiError() {
        return apiError;
    }

    Request request() {
        return request;
    }

    Response response() {
        return response;
    }
}
