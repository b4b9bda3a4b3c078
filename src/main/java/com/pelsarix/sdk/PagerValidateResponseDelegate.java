/*
 * Checks each API response after it arrives. Successful responses return without action, and every
 * other response ends in a thrown exception. On a 401 or 403, each non-null listener in the list
 * given at construction is told first.
 */
package com.pelsarix.sdk;

import java.util.List;

import lombok.SneakyThrows;

final class PagerValidateResponseDelegate extends ApiClient.ValidateResponseDelegate {

    private final List<Pager.ErrorListener> errorListeners;

    PagerValidateResponseDelegate(final List<Pager.ErrorListener> errorListeners, final JsonParser jsonParser) {
        super(jsonParser);
        this.errorListeners = errorListeners;
    }

    @Override
    @SneakyThrows
    public void onValidateResponse(Request request, Response response) {

        if (isSuccessResponse(request, response)) {
            return;
        }

        int statusCode = response.code();
        // Parses the error body before branching on status, so both exception types carry its
        // content.
        final ApiError apiError = parseApiError(response);

        if (statusCode == HttpStatusCode.UNAUTHORIZED || statusCode == HttpStatusCode.FORBIDDEN) {
            for (final Pager.ErrorListener errorListener : errorListeners) {
                if (errorListener != null) errorListener.onAuthenticationFailed();
            }

            throw new UnauthorizedException(apiError.message());
        }

        throw new HttpException(request, response, apiError);
    }

    /**
     * Returns true for a successful response, except a 204 No Content on the current appointment
     * or triage endpoints.
     */
    private boolean isSuccessResponse(final Request request, final Response response) {
        // For example, a 204 on path "v2/appointments/current" makes this true, so the response
        // counts as unsuccessful and ends in an HttpException. The appointments path must match
        // exactly, while any path containing "v2/triages" matches.
        boolean is204NoContent = response.code() == HttpStatusCode.NO_CONTENT && (
                request.path().equals("v2/appointments/current") ||
                request.path().contains("v2/triages")
        );
        return response.isSuccessful() && !is204NoContent;
    }
}
