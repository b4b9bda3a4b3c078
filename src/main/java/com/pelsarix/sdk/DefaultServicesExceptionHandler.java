/*
 * Maps every HTTP exception to a generic SERVER_ERROR that keeps the exception's message, without
 * looking at the status or the API error code.
 */
package com.pelsarix.sdk;

final class DefaultServicesExceptionHandler extends BaseExceptionHandler {
    @Override PagerException handleHttpException(HttpException exception) {
        return new PagerException(PagerError.SERVER_ERROR, exception, exception.getMessage());
    }
}
