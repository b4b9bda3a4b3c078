/*
 * Static helpers for argument checks: one rejects null by throwing, the other turns a null or
 * throwing lookup into a default value.
 */
package com.pelsarix.sdk;

import androidx.annotation.Nullable;

final class ArgumentsUtil {
    private ArgumentsUtil() {
        // Throwing here stops instantiation even by reflection.
        throw new AssertionError();
    }

    static <T> T checkNotNull(@Nullable T object, @Nullable String objectName) {
        if (object == null) {
            throw new IllegalArgumentException(String.format("%s can't be null", objectName));
        }

        return object;
    }

    /**
     * Any Exception from check(), or a null result, yields def. Errors still propagate, and def
     * itself may be null.
     */
    static <T> T forceNotNull(Validation<T> validation, T def) {
        T result;
        try {
            result = validation.check();
            if (result == null) result = def;
        } catch (Exception ignored) {
            result = def;
        }

        return result;
    }

    interface Validation<T> {
        @Nullable
        T check();
    }
}
