/*
 * Names the screens the SDK reports. A page's message is logged as the event name for page
 * tracking, and it becomes the "source" parameter of any TrackEvent tied to that page.
 */
package com.pelsarix.sdk;

enum TrackPage {
    APPOINTMENT_DETAIL("appointment detail"),
    WEB_PAGE("web page"),
    FEEDBACK_VIEW("feedback view"),
    CHAT_HISTORY("chat history"),
    CHAT("chat"),
    VIDEOCALL("videocall"),
    APPOINTMENTS("appointments"),
    TERMS_OF_SERVICE("terms of service"),
    PROVIDER_SEARCH_DETAIL("provider search detail view"),
    ;

    private final String message;

    TrackPage(String message) {
        this.message = message;
    }

    String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
