/*
 * Immutable holder of an image URL, a title and a subtitle. The constructor is private, so
 * instances come only from create.
 */
package com.pelsarix.sdk;

final class MenuItemResponse {

    private final String imageURL;

    private final String title;

    private final String subtitle;

    private MenuItemResponse(String imageURL, String title, String subtitle) {
        this.imageURL = imageURL;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Arguments run in the order imageURL, title, subtitle, which is not the order of the
     * accessors below.
     */
    static MenuItemResponse create(String imageURL, String title, String subtitle) {
        return new MenuItemResponse(imageURL, title, subtitle);
    }

    String imageURL() {
        return imageURL;
    }

    String subtitle() {
        return subtitle;
    }

    String title() {
        return title;
    }
}
