/*
 * Immutable set of texts and URLs for a forced-upgrade prompt: an accept label, a description, an
 * image URL, a site URL and a title. It can only be built through create.
 */
package com.pelsarix.sdk;

final class ForceUpgradeResponse {
    private final String accept;
    private final String description;
    private final String imageUrl;
    private final String siteUrl;
    private final String title;

    private ForceUpgradeResponse(String accept, String description, String imageUrl, String siteUrl, String title) {
        this.accept = accept;
        this.description = description;
        this.imageUrl = imageUrl;
        this.siteUrl = siteUrl;
        this.title = title;
    }

    /**
     * Passes the arguments straight through in the same order without checking them, so any of
     * them may be null.
     */
    static ForceUpgradeResponse create(final String accept,
                                       final String description,
                                       final String imageUrl,
                                       final String siteUrl,
                                       final String title) {
        return new ForceUpgradeResponse(accept, description, imageUrl, siteUrl, title);
    }

    String accept() {
        return accept;
    }

    String description() {
        return description;
    }

    String imageUrl() {
        return imageUrl;
    }

    String siteUrl() {
        return siteUrl;
    }

    String title() {
        return title;
    }
}
