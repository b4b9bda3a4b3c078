/*
 * Immutable holder for a remote config response: share text, two menu items, a symptom list, the
 * current announcement ID, a minimum version and force-upgrade data. Instances come only from the
 * static create factory, and getters return values as stored, including the symptoms list
 * reference.
 */
package com.pelsarix.sdk;

import java.util.List;

final class PagerConfigResponse {

    private final String shareString;
    private final MenuItemResponse triageMenuItem;
    private final MenuItemResponse servicesMenuItem;
    private final List<String> symptoms;
    private final String currentAnnouncementId;
    private final ForceUpgradeResponse forceUpgrade;
    private final String minVersion;

    /**
     * Takes minVersion before forceUpgrade, unlike the field order; create passes them through in
     * this same order, so callers of create must use that order too.
     */
    private PagerConfigResponse(String shareString,
                                MenuItemResponse triageMenuItem,
                                MenuItemResponse servicesMenuItem,
                                List<String> symptoms,
                                String currentAnnouncementId,
                                String minVersion,
                                ForceUpgradeResponse forceUpgrade) {
        this.shareString = shareString;
        this.triageMenuItem = triageMenuItem;
        this.servicesMenuItem = servicesMenuItem;
        this.symptoms = symptoms;
        this.currentAnnouncementId = currentAnnouncementId;
        this.minVersion = minVersion;
        this.forceUpgrade = forceUpgrade;
    }

    static PagerConfigResponse create(String shareString, MenuItemResponse triageMenuItem, MenuItemResponse servicesMenuItem, List<String> symptoms, String currentAnnouncementId, String minVersion, ForceUpgradeResponse forceUpgrade) {
        return new PagerConfigResponse(shareString, triageMenuItem, servicesMenuItem, symptoms, currentAnnouncementId, minVersion, forceUpgrade);
    }

    String currentAnnouncementId() {
        return this.currentAnnouncementId;
    }

    ForceUpgradeResponse forceUpgrade() {
        return forceUpgrade;
    }

    String minVersion() {
        return minVersion;
    }

    MenuItemResponse servicesMenuItem() {
        return servicesMenuItem;
    }

    String shareString() {
        return shareString;
    }

    List<String> symptoms() {
        return symptoms;
    }

    MenuItemResponse triageMenuItem() {
        return triageMenuItem;
    }
}
