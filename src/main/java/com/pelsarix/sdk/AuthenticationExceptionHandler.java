/*
 * Turns HTTP errors from authentication calls into PagerException categories by status code and
 * request path.
 */
package com.pelsarix.sdk;

final class AuthenticationExceptionHandler extends BaseExceptionHandler {

    /**
     * Path tests are substring matches, so a 401 or 403 on any path containing auth/ counts.
     */
    private boolean isInvalidAuthCode(Response response, Request request) {
        return (response.code() == HttpStatusCode.FORBIDDEN && request.path().contains("auth/")) ||
                (response.code() == HttpStatusCode.UNAUTHORIZED && request.path().contains("auth/"));
    }

    private boolean isInvalidGuestCode(Response response, Request request) {
        return (response.code() == HttpStatusCode.UNAUTHORIZED && "auth/guest".equals(request.path()));
    }

    private boolean isInvalidAuthToken(Response response, Request request){
        return (response.code() == HttpStatusCode.FORBIDDEN && request.path().contains("me")) ||
                (response.code() == HttpStatusCode.UNAUTHORIZED && request.path().contains("me"));
    }

    @Override
    PagerException handleHttpException(HttpException exception) {
        Request request = exception.request();
        Response response = exception.response();
        String message = exception.getMessage();

        // Order decides overlaps, so a 401 on a path containing both auth/ and me is reported as
        // INVALID_CREDENTIALS. Example: a 403 on auth/code gives INVALID_CREDENTIALS, a 401 on
        // another path containing me gives EXPIRED_SESSION, and a 500 anywhere gives SERVER_ERROR.
        if (isInvalidAuthCode(response, request) || isInvalidGuestCode(response, request)) {
            return new PagerException(PagerError.INVALID_CREDENTIALS, exception, message);
        } else if (isInvalidAuthToken(response, request)) {
            // The cause becomes a new UnauthorizedException with the same message, not the
            // HttpException.
            return new PagerException(PagerError.EXPIRED_SESSION, new UnauthorizedException(message), message);
        } else {
            return new PagerException(PagerError.SERVER_ERROR, exception, message);
        }
    }
}
