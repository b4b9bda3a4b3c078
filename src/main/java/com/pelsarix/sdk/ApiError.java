/*
 * Model of an error returned by the server: a status code, an error string, a message and optional
 * Details holding a code, a message and an arbitrary data map. createEmptyApiError supplies a
 * placeholder with status -1 and empty strings, which ApiClient uses when an error body cannot be
 * parsed.
 */
package com.pelsarix.sdk;

import java.util.HashMap;
import java.util.Map;

final class ApiError {

    /**
     * An inner, non-static class, so every Details is tied to an enclosing ApiError instance;
     * details() creates its fallback on this.
     */
    final class Details {

        private final String code;
        private final String message;
        private final Map<String, Object> data;

        Details(String code, String message, Map<String, Object> data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public String code() {
            return code;
        }

        public Map<String, Object> data() {
            return data;
        }

        public String message() {
            return message;
        }
    }

    private final String error;
    private final String message;
    private final Details details;
    private final int statusCode;

    ApiError(int statusCode, String error, String message, Details details) {
        this.statusCode = statusCode;
        this.error = error;
        this.message = message;
        this.details = details;
    }

    public static ApiError createEmptyApiError() {
        return new ApiError(-1, "", "", null);
    }

    public Details details() {
        // Never returns null: when no details were set, each call builds a new empty Details with
        // a fresh map, so two calls give distinct objects.
        return details == null ? new Details("", "", new HashMap<String, Object>()) : details;
    }

    public String error() {
        return error;
    }

    public String message() {
        return message;
    }

    public int statusCode() {
        return statusCode;
    }

}
