/*
 * Maps any Throwable to a PagerException by type, checked in a fixed order. Only HTTP errors go to
 * subclasses, through handleHttpException, and subclasses can override unknownException for the
 * fallback.
 */
package com.pelsarix.sdk;

import java.util.concurrent.CancellationException;

import javax.net.ssl.SSLException;

abstract class BaseExceptionHandler implements ExceptionHandler {

    @Override
    public PagerException handle(Throwable exception) {
        // An existing PagerException is returned as is, so handling an already handled error does
        // not wrap it again.
        if (exception instanceof PagerException) {
            return (PagerException) exception;
        } else if (exception instanceof NetworkException) {
            // Only the direct cause is checked. An SSLException yields SERVER_ERROR with the SSL
            // code, and any other cause yields CONNECTIVITY_ERROR with the network code. errorCode
            // changes the original exception, which is kept as the cause.
            if (exception.getCause() instanceof SSLException) {
                ((NetworkException) exception).errorCode(NetworkException.SSL_ERROR_CODE);
                return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
            } else {
                ((NetworkException) exception).errorCode(NetworkException.NETWORK_ERROR_CODE);
                return new PagerException(PagerError.CONNECTIVITY_ERROR, exception, exception.getMessage());
            }
        } else if (exception instanceof HttpException) {
            return handleHttpException((HttpException) exception);
        } else if (exception instanceof UnauthorizedException) {
            return new PagerException(PagerError.EXPIRED_SESSION, exception, exception.getMessage());
        } else if (exception instanceof CancellationException) {
            return new PagerException(PagerError.OPERATION_CANCELLED, exception, exception.getMessage());
        } else {
            return unknownException(exception);
        }
    }

    abstract PagerException handleHttpException(HttpException exception);

    protected PagerException unknownException(Throwable exception) {
        return new PagerException(PagerError.UNKNOWN, exception, exception.getMessage());
    }
}
