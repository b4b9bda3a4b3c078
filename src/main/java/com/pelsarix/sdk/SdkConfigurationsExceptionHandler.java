/*
 * Turns an HTTP failure into a PagerException, keeping the original as cause and reusing its
 * message. Only a 403 on the configuration path is reported as INVALID_API_KEY; any other status
 * or path becomes SERVER_ERROR.
 */
package com.pelsarix.sdk;

final class SdkConfigurationsExceptionHandler extends BaseExceptionHandler {

    @Override
    PagerException handleHttpException(HttpException exception) {
        final Request request = exception.request();
        final Response response = exception.response();

        if (isInvalidApiKeyLoadingConfigurations(response, request)) {
            return new PagerException(PagerError.INVALID_API_KEY, exception, exception.getMessage());
        }

        return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
    }

    private static boolean isInvalidApiKeyLoadingConfigurations(Response response, Request request) {
        // Both checks must hold; a 403 on any other path is treated as a server error. The path
        // must equal the text exactly.
        return response.code() == HttpStatusCode.FORBIDDEN && "configuration".equals(request.path());
    }
}
