/*
 * Static registry that maps classes to providers, which fill in a target's dependencies. inject
 * looks up the target's runtime class and then its direct superclass, and throws when neither is
 * registered, so registration must come before injection. The map is shared by every caller until
 * its entries are removed.
 */
package com.pelsarix.sdk;

import java.util.HashMap;
import java.util.Map;

final class Injector {

    private Injector() {
        // Throws even when reached through reflection, so no instance can exist.
        throw new AssertionError();
    }

    private static Map<Class, Provider> providers = new HashMap<>();

    interface Provider<T> {
        void inject(T target);
    }

    @SuppressWarnings("unchecked")
    static <T> void inject(T target) {
        // Checks the exact runtime class first and only one level up after that, so a provider
        // registered for a grandparent class is never used.
        Provider provider = providers.get(target.getClass());

        if (provider == null) {
            provider = providers.get(target.getClass().getSuperclass());
        }

        if (provider == null) {
            throw new RuntimeException("No configuration specified for " + target.getClass().getSimpleName());
        }

        provider.inject(target);
    }

    @SuppressWarnings("unchecked")
    static <T> void register(Class<T> targetClass, Provider<T> provider) {
        // Replaces any provider already registered for the same class.
        providers.put(targetClass, provider);
    }

    static <T> void unregister(Class<T> targetClass) {
        providers.remove(targetClass);
    }

    static void unregisterAll() {
        providers.clear();
    }
}
