/*
 * Serializable holder of a description string and an int icon, set once in the constructor and
 * read through package-private accessors.
 */
package com.pelsarix.sdk;

import java.io.Serializable;

/**
 * Attribute that has descriptive information about the object
 */
class Attribute implements Serializable {
    private String description;
    private int icon;

    Attribute(String description, int icon) {
        this.description = description;
        this.icon = icon;
    }

    String description() {
        return description;
    }

    int icon() {
        return icon;
    }
}
