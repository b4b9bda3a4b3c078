/*
 * Turns an HttpException from fetching a triage into a PagerException. Status 404 or 204 maps to
 * ENCOUNTER_NOT_FOUND and any other status to SERVER_ERROR, keeping the cause and its message.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

final class GetTriageExceptionHandler extends BaseExceptionHandler {
    private boolean isTriageNotFound(@NonNull Response response) {
        return response.code() == HttpStatusCode.NOT_FOUND ||
                response.code() == HttpStatusCode.NO_CONTENT;
    }

    @Override
    PagerException handleHttpException(@NonNull HttpException e) {
        if (isTriageNotFound(e.response())) {
            return new PagerException(PagerError.ENCOUNTER_NOT_FOUND, e, e.getMessage());
        } else {
            return new PagerException(PagerError.SERVER_ERROR, e, e.getMessage());
        }
    }
}
