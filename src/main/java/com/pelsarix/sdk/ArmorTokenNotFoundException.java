/*
 * Checked exception with a fixed message, which callers must declare or catch.
 */
package com.pelsarix.sdk;

final class ArmorTokenNotFoundException extends Exception {
    ArmorTokenNotFoundException() {
        super("Armor Token not found.");
    }
}
