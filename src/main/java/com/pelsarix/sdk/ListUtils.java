/*
 * Returns the last element of a list; an empty list makes get(-1) throw IndexOutOfBoundsException.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.util.List;

final class ListUtils {

  private ListUtils() {
    throw new AssertionError();
  }

  @NonNull
  static <E> E lastItem(@NonNull List<E> list) {
    return list.get(list.size() - 1);
  }
}
