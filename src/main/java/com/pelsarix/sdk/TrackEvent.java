/*
 * Lists the analytics events the SDK reports. Each constant pairs the message string that engines
 * receive as the event name with an optional TrackPage. When Tracker logs a constant, it sends
 * getMessage() to every registered engine. If the page is non-null, Tracker also adds the page's
 * string as the "source" parameter, so constants built with the one-argument constructor carry no
 * source. toString returns the message, so string conversion yields the logged text rather than
 * the constant name.
 */
package com.pelsarix.sdk;

enum TrackEvent {
    /**
     * The logged name is the message string, not the constant name. Editing a message changes what
     * every engine receives, while renaming a constant does not.
     */
    CHAT_HISTORY_CHAT_SELECTED("chat history chat selected", TrackPage.CHAT_HISTORY),

    /**
     * These invite outcomes all point at the chat page, so each one is logged with source "chat"
     * even though they concern video calls.
     */
    VIDEOCALL_INVITE_REJECTED("videocall invite rejected", TrackPage.CHAT),
    VIDEOCALL_INVITE_ACCEPTED("videocall invite accepted", TrackPage.CHAT),
    VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS("videocall invite permissions rejected", TrackPage.CHAT),
    VIDEOCALL_INVITE_REJECTED_SUCCESS("videocall invite rejected success", TrackPage.CHAT),
    VIDEOCALL_INVITE_REJECTED_ERROR("videocall invite rejected error", TrackPage.CHAT),
    VIDEOCALL_INVITE_ACCEPTED_ERROR("videocall invite accepted error", TrackPage.CHAT),
    WAITING_ROOM_FETCH_ERROR("waiting room fetch error", TrackPage.CHAT),

    CHAT_MESSAGE_SENT("chat message sent", TrackPage.CHAT),

    /**
     * The message here reads "feedback alternative init". Engines see that text, whatever the
     * constant is called.
     */
    FEEDBACK_ACTIVITY_EVENT_INIT("feedback alternative init", TrackPage.FEEDBACK_VIEW),
    FEEDBACK_ALTERNATIVE_TAP_DONE("feedback alternative done pressed", TrackPage.FEEDBACK_VIEW),
    FEEDBACK_VISIT_RATED("visit rated", TrackPage.FEEDBACK_VIEW),
    FEEDBACK_SUBMIT_ERROR("feedback submit error", TrackPage.FEEDBACK_VIEW),

    /**
     * Video call lifecycle events use the videocall page, so their source is "videocall", unlike
     * the invite events above.
     */
    VIDEOCALL_CONNECTION_SUCCESS("videocall connection succeed", TrackPage.VIDEOCALL),
    VIDEOCALL_CONNECTION_ERROR("videocall connection error", TrackPage.VIDEOCALL),
    VIDEOCALL_DISCONNECT("videocall disconnect", TrackPage.VIDEOCALL),
    VIDEOCALL_TAP_HANG_UP("videocall hang up", TrackPage.VIDEOCALL),
    VIDEOCALL_ENDED("videocall call ended", TrackPage.VIDEOCALL),

    /**
     * Messages in this group start with a capital letter. Message text is compared exactly
     * wherever it is used, so the casing is part of the name.
     */
    APPOINTMENTS_FRAGMENT_EVENT_INIT("Appointments start loading", TrackPage.APPOINTMENTS),
    APPOINTMENTS_FRAGMENT_EVENT_SUCCESS("Appointments list success", TrackPage.APPOINTMENTS),
    APPOINTMENTS_FRAGMENT_EVENT_ERROR("Appointments error", TrackPage.APPOINTMENTS),
    APPOINTMENTS_FRAGMENT_EVENT_EMPTY("Appointments list empty", TrackPage.APPOINTMENTS),
    APPOINTMENTS_FRAGMENT_EVENT_SELECTED("Appointment selected", TrackPage.APPOINTMENTS),

    TOS_ERROR_LOADING("tos error loading", TrackPage.TERMS_OF_SERVICE),
    TOS_CONSENT_UPDATE_SUCCESS("tos update consent success", TrackPage.TERMS_OF_SERVICE),
    TOS_TAP_PRIVACY("tos privacy button pressed", TrackPage.TERMS_OF_SERVICE),
    TOS_TAP_TOS("tos terms button pressed", TrackPage.TERMS_OF_SERVICE),
    TOS_CONSENT_UPDATE_ERROR("tos update consent error", TrackPage.TERMS_OF_SERVICE),
    TOS_TAP_AGREE("tos button agree pressed", TrackPage.TERMS_OF_SERVICE),

    /**
     * One-argument constructor: the page is null, so Tracker adds no "source" parameter for this
     * event.
     */
    PROVIDER_NOT_FOUND("service not available"),

    /**
     * This event reuses the chat page, so it is reported with source "chat".
     */
    ENCOUNTER_FRAGMENT_EVENT_LOADING_START("loading check session status start", TrackPage.CHAT),
    TAP_TRIAGE_BANNER("triage banner tapped", TrackPage.CHAT),

    CHAT_TAP_SEND("chat user pressed send", TrackPage.CHAT),
    CHAT_TAP_SEND_TRY_AGAIN("chat user pressed send try again", TrackPage.CHAT),
    CHAT_TAP_DELETE_MESSAGE("chat user pressed delete message", TrackPage.CHAT),
    CHAT_MESSAGE_RECEIVED("chat message received", TrackPage.CHAT),
    ENCOUNTER_FRAGMENT_EVENT_RECONNECTED("chat reconnected", TrackPage.CHAT),
    TEXT_LINK_PRESSED("text link pressed", TrackPage.CHAT),
    LINK_WIDGET_PRESSED("link widget pressed", TrackPage.CHAT),

    APPOINTMENT_DETAIL_ACTIVITY_EVENT_INIT("Appointment detail start loading", TrackPage.APPOINTMENT_DETAIL),
    /**
     * The constructor call spans two lines only for width; the page is still the appointment
     * detail page.
     */
    APPOINTMENT_DETAIL_ACTIVITY_EVENT_RESCHEDULE("Appointment detail reschedule pressed",
            TrackPage.APPOINTMENT_DETAIL),
    APPOINTMENT_DETAIL_ACTIVITY_EVENT_CHAT_HISTORY("Appointment detail chat history pressed",
            TrackPage.APPOINTMENT_DETAIL),
    APPOINTMENT_DETAIL_ACTIVITY_EVENT_LOADED("Appointment detail loaded", TrackPage.APPOINTMENT_DETAIL),
    APPOINTMENT_DETAIL_ADD_TO_CALENDAR_PRESSED("add to calendar button pressed", TrackPage.APPOINTMENT_DETAIL),

    /**
     * Unlike the chat events around it, this constant has no page and is logged without a source.
     */
    CHAT_OPTION_PICKED("chat option picker picked"),

    /**
     * The button press and the request start, success and failure are separate constants, each
     * logged as its own event with source "chat".
     */
    REQUEST_END_ENCOUNTER("end encounter button pressed", TrackPage.CHAT),
    REQUEST_END_ENCOUNTER_START("end encounter request start", TrackPage.CHAT),
    REQUEST_END_ENCOUNTER_SUCCESS("end encounter request successful", TrackPage.CHAT),
    REQUEST_END_ENCOUNTER_ERROR("end encounter request failed", TrackPage.CHAT),

    /**
     * Every constant from here to the end of the list uses the one-argument constructor, so none
     * of them carries a page or a source parameter.
     */
    PAGER_SDK_EVENT_ERROR("Pager sdk error"),

    CHAT_ERROR("chat error received"),
    CHAT_MESSAGE_SEND_ERROR("chat message failed to send"),
    CHAT_VIEW_STATE_ERROR("chat error view state"),
    CHAT_SEND_IMAGE_PRESSED("chat send image button pressed"),
    CHAT_LOADING_IMAGE_ERROR("chat loading image error"),
    SDK_INIT_ERROR("sdk init error"),
    SDK_LOGOUT_START("sdk logout start"),
    SDK_LOGOUT_ERROR("sdk logout error"),
    SDK_LOGOUT_SUCCESS("sdk logout success"),
    SDK_TOKEN_AUTHENTICATION_ERROR("sdk token authentication error"),
    SDK_TOKEN_AUTHENTICATION_SUCCESS("sdk token authentication success"),
    SDK_CODE_AUTHENTICATION_ERROR("sdk code authentication error"),
    SDK_CODE_AUTHENTICATION_SUCCESS("sdk code authentication success"),
    SDK_GUEST_AUTHENTICATION_ERROR("sdk guest authentication error"),
    SDK_GUEST_AUTHENTICATION_SUCCESS("sdk guest authentication success"),
    SDK_CONSUMED_SESSION_INVALIDATED("sdk consumer session did invalidate"),
    SDK_FETCH_ENCOUNTER_START("sdk fetch encounter start"),
    SDK_FETCH_ENCOUNTER_ERROR("sdk fetch encounter error"),
    SDK_FETCH_ENCOUNTER_NOT_FOUND("sdk fetch encounter not found"),
    SDK_FETCH_ENCOUNTER_SUCCESS("sdk fetch encounter success"),
    SDK_FETCH_ENCOUNTER_BY_ID_START("sdk fetch encounter by id start"),
    SDK_FETCH_ENCOUNTER_BY_ID_ERROR("sdk fetch encounter by id error"),
    SDK_FETCH_ENCOUNTER_BY_ID_NOT_FOUND("sdk fetch encounter by id not found"),
    SDK_FETCH_ENCOUNTER_BY_ID_SUCCESS("sdk fetch encounter by id success"),
    SDK_CREATE_ENCOUNTER_START("sdk create encounter start"),
    SDK_CREATE_ENCOUNTER_ERROR("sdk create encounter error"),
    SDK_CREATE_ENCOUNTER_SUCCESS("sdk create encounter success"),
    SDK_LOCATION_PROVIDED("sdk location provided by param"),
    SDK_LOCATION_FETCH_NEEDED("sdk location need to fetch"),
    SDK_LOCATION_FETCH_ERROR("sdk location fetch error"),
    SDK_LOCATION_GEOCODER_ERROR("sdk location geocoder error"),
    SDK_ENCOUNTER_CONTROLLER("sdk encounter controller"),
    SDK_APPOINTMENTS_CONTROLLER("sdk appointments controller"),
    SDK_ENCOUNTER_HISTORY_CONTROLLER("sdk encounter history controller"),
    SDK_ENCOUNTER_UPDATE_INTENT("sdk encounter update intent"),
    SDK_ENCOUNTER_UPDATE_SUCCESS("sdk encounter update success"),
    SDK_ENCOUNTER_UPDATE_ERROR("sdk encounter update error"),
    SDK_FETCH_UNREAD_MESSAGES("sdk fetch unread messages"),
    SDK_FETCH_UNREAD_MESSAGES_ERROR("sdk fetch unread messages error"),
    SDK_FETCH_UNREAD_MESSAGES_SUCCESS("sdk fetch unread messages success"),
    SDK_TOC_CONTROLLER("sdk toc controller"),
    SDK_FETCH_ENCOUNTER_REASONS("sdk fetch encounter reasons"),
    SDK_FETCH_ENCOUNTER_REASONS_ERROR("sdk fetch encounter reasons error"),
    SDK_FETCH_ENCOUNTER_REASONS_SUCCESS("sdk fetch encounter reasons success"),
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN("sdk update push notification token"),
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_SUCCESS("sdk update push notification token success"),
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE("sdk update push notification token failure"),
    /**
     * Despite the chat wording, this event has no page attached.
     */
    CHAT_HISTORY_ERROR("chat error loading history"),

    OPEN_FILE_OUTSIDE_SDK("open file outside sdk"),
    SHOW_PDF_INSIDE_SDK("show pdf file inside sdk"),
    NO_EXTERNAL_APP_TO_OPEN("no external app to open file"),
    URL_LINK_OPEN_ERROR("url link open error"),

    SDK_DOCUMENT_CONTROLLER("sdk document activity"),
    SDK_DOCUMENT_ACTIVITY_ERROR("sdk document ACTIVITY error"),
    SDK_DOCUMENT_FRAGMENT_ERROR("sdk document fragment error"),
    DOCUMENT_LOADING_ERROR("document load error"),
    DOCUMENT_ACCEPT_SUCCESS("document accept success"),
    DOCUMENT_ACCEPT_ERROR("document accept error"),
    DOCUMENT_ACCEPT_PRESSED("document accept pressed"),

    VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE("request microphone permission"),
    VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA("request camera permission"),

    SDK_ENCOUNTER_STATE_CHANGED("sdk encounter state changed"),
    SDK_ENCOUNTER_STATE_INTERNAL_ERROR_SHOW("sdk encounter state internal error show"),
    SDK_ENCOUNTER_STATE_INTERNAL_ERROR_RETRY("sdk encounter state internal error retry"),

    STATE_POLLING_START("sdk encounter state polling start"),
    STATE_POLLING_STOP("sdk encounter state polling stop"),
    SDK_MESSAGES_POLLING_START("sdk messages polling start"),
    SDK_MESSAGES_POLLING_STOP("sdk messages polling stop"),

    SDK_PAGER_ACTIVITY_START("sdk pager activity start"),
    SDK_PAGER_ACTIVITY_STOP("sdk pager activity stop"),

    SDK_UPDATE_LANGUAGE("sdk update language"),

    /**
     * The semicolon ends the constant list. Nothing enforces distinct messages, and two constants
     * sharing a message would reach engines as the same event.
     */
    SDK_FETCH_STATUS_ERROR("sdk fetch status failed");

    /**
     * Sent as the event name by Tracker and used as the timer key by Tracker.timeEvent.
     */
    private final String message;
    /**
     * Null for constants created through the one-argument constructor.
     */
    private final TrackPage page;

    /**
     * Delegates with a null page, which eventParams treats as "no source".
     */
    TrackEvent(String message) {
        this(message, null);
    }

    TrackEvent(String message, TrackPage page) {
        this.message = message;
        this.page = page;
    }

    /**
     * Returns the same text as toString, and Tracker uses this accessor explicitly.
     */
    String getMessage() {
        return message;
    }

    /**
     * May return null, so callers must check before dereferencing, as Tracker.eventParams does.
     */
    TrackPage getTrackPage() {
        return this.page;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
