package com.pelsarix.sdk;

/**
 * Named HTTP status codes used by the request and error-handling code; SERVER_ERROR is also the
 * lower bound of HttpErrorFilter's server-error range.
 */
final class HttpStatusCode {
    static final int SUCCESS = 200;
    static final int MULTIPLE_CHOICES = 300;
    static final int NO_CONTENT = 204;
    static final int BAD_REQUEST = 400;
    static final int UNAUTHORIZED = 401;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int SERVER_ERROR = 500;

    /**
     * Throwing here keeps the holder from being instantiated, even through reflection.
     */
    private HttpStatusCode() { throw new AssertionError(); }
}
