/*
 * Turns HTTP failures from triage creation into PagerException values. A 400 response is read as a
 * structured API error. Its details code picks a specific PagerError, and its details message
 * becomes the human-readable text, or the top-level API message if the details message is empty.
 * Document-required errors also carry the details data. Any other status becomes a generic
 * SERVER_ERROR with the exception's own message.
 */
package com.pelsarix.sdk;

final class CreateTriageExceptionHandler extends BaseExceptionHandler {
    /**
     * Each constant is compared exactly against the details code in pagerError. The
     * profile-prefixed code is handled the same way as the triage codes.
     */
    private static final String TERMS_OF_SERVICE_REQUIRED_CODE = "ERR-TRIAGE-0002";
    private static final String ENCOUNTER_ALREADY_CREATED_CODE = "ERR-TRIAGE-0004";
    private static final String DOCUMENT_REQUIRED_CODE = "ERR-TRIAGE-0005";
    private static final String INVALID_ENCOUNTER_REASON_CODE = "ERR-TRIAGE-0006";
    private static final String LOCATION_REQUIRED_CODE = "ERR-TRIAGE-0008";
    private static final String OUT_OF_HOURS_OF_OPERATION_CODE = "ERR-PROFILE-0002";

    @Override PagerException handleHttpException(HttpException exception) {
        // Only 400 responses are parsed for details; a 500, for example, falls through to the
        // generic SERVER_ERROR below.
        if (isErrorCreatingTriage(exception.response())) {
            return detailedExceptionsCreatingTriage(exception);
        }

        return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
    }

    private boolean isErrorCreatingTriage(Response response) {
        return response.code() == HttpStatusCode.BAD_REQUEST;
    }

    private PagerException detailedExceptionsCreatingTriage(HttpException exception) {
        String code = exception.apiError().details().code();
        String message = exception.apiError().details().message();
        // Expects a non-null details message, because isEmpty is called on it; an empty string
        // falls back to the top-level API error message.
        String humanReadableMessage = (message.isEmpty()) ? exception.apiError().message() : message;
        DocumentRequiredErrorData data = null;
        PagerError error = pagerError(code);

        // Only DOCUMENT_REQUIRED attaches payload data; for every other error, data stays null.
        if (error == PagerError.DOCUMENT_REQUIRED) {
            data = new DocumentRequiredErrorData(exception.apiError().details().data());
        }
        return new PagerException(error, exception, humanReadableMessage, data);
    }

    private PagerError pagerError(String code) {
        switch (code) {
            case TERMS_OF_SERVICE_REQUIRED_CODE:
                return PagerError.TERMS_OF_SERVICE_REQUIRED;
            case ENCOUNTER_ALREADY_CREATED_CODE:
                return PagerError.ENCOUNTER_ALREADY_CREATED;
            case DOCUMENT_REQUIRED_CODE:
                return PagerError.DOCUMENT_REQUIRED;
            case INVALID_ENCOUNTER_REASON_CODE:
                return PagerError.INVALID_ENCOUNTER_REASON;
            case OUT_OF_HOURS_OF_OPERATION_CODE:
                return PagerError.OUT_OF_HOURS_OF_OPERATION;
            case LOCATION_REQUIRED_CODE:
                return PagerError.LOCATION_REQUIRED;
            default:
                // A code not listed, such as ERR-TRIAGE-0003, still yields SERVER_ERROR, but it
                // keeps the server's readable message.
                return PagerError.SERVER_ERROR;
        }
    }
}
