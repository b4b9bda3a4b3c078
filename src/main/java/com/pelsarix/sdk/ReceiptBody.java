/*
 * Immutable holder for a list of ids; the list is stored as given, not copied.
 */
package com.pelsarix.sdk;

import java.util.List;

final class ReceiptBody {

    private final List<String> ids;

    ReceiptBody(List<String> ids) {
        this.ids = ids;
    }

    List<String> ids() {
        return ids;
    }
}
