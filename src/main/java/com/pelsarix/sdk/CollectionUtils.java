/*
 * Null-tolerant emptiness checks in which null counts as empty for both collections and maps, so
 * callers need no separate null test. The private constructor throws to prevent instances.
 */
package com.pelsarix.sdk;

import java.util.Collection;
import java.util.Map;

final class CollectionUtils {

  static <E> boolean empty(final Collection<E> collection) {
    return collection == null || collection.isEmpty();
  }

  static <K, V> boolean empty(final Map<K, V> map) {
    return map == null || map.isEmpty();
  }

  private CollectionUtils() {
    throw new AssertionError();
  }

  static <E> boolean isNotEmpty(final Collection<E> collection) {
    return !empty(collection);
  }
}
