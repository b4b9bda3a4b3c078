/*
 * Decides, per request and response, whether an HTTP result passes the filter.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

interface HttpErrorFilter {

    /**
     * Passes only responses whose status code is 500 or higher.
     */
    HttpErrorFilter ONLY_SERVER_ERROR = (request, response) -> response.code() >=
            HttpStatusCode.SERVER_ERROR;

    boolean allows(@NonNull Request request, @NonNull Response response);
}
