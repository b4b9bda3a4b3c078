/*
 * Fans analytics out to a static list of TrackEngine instances. Callers either call track directly
 * or build a call through event() or page(). The Builder collects parameters and an optional
 * throwable, turns the throwable into error parameters, and then routes to the typed track
 * overloads. Those overloads add "type" and, for events with a page, "source", then hand the
 * message and map to every engine. The engine list is shared static state: addEngine appends to
 * it, reset empties it, and timeEvent bypasses it.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class Tracker {

    /**
     * Engines are called in insertion order. Duplicates are allowed, so an engine added twice logs
     * each event twice. When the list is empty, tracking does nothing.
     */
    private static final List<TrackEngine> ENGINES = new ArrayList<>();

    /**
     * These constants are the exact parameter keys engines receive. Some keys contain spaces and
     * others are camel case, so each must be used as written.
     */
    static final String MESSAGE_ID_PARAM = "message id";
    static final String MESSAGE_TYPE_PARAM = "message type";
    static final String REASON_PARAM = "reason";
    static final String ERROR_TYPE_PARAM = "error type";
    static final String ERROR_MESSAGE_PARAM = "error message";
    static final String ERROR_CODE_PARAM = "error code";
    static final String STATE_PARAM = "state";
    static final String SERVICE_PARAM = "service";
    static final String ACTIVITY_NAME_PARAM = "activity name";
    static final String VERSION_ID_PARAM = "version id";
    static final String TRIAGE_ID_PARAM = "triage id";
    static final String HAS_ACCEPTED_CONSENT_PARAM = "hasAcceptedConsent";
    static final String TYPE = "type";
    static final String SETUP_MODE_PARAM = "setup mode";
    static final String PAYLOAD_PARAM = "payload";
    static final String IMAGE_TYPE = "image";
    static final String TEXT_TYPE = "text";
    static final String HAS_ADDRESS = "hasAddress";
    static final String ALLOW_END_BY_MEMBER_PARAM = "allowEndByMember";
    static final String SDK_STATE_PARAM = "sdk state";
    static final String LOCATION_PROVIDED_BY_APP = "location provided by app";
    static final String CONFIG_REASON_PARAM = "config reason";
    static final String CONFIG_ATTRIBUTES_PARAM = "config attributes";
    static final String DOCUMENTS_PARAM = "documents";
    static final String DOCUMENT_ID_PARAM = "document id";
    private static final String PAGE = "page";
    static final String EVENT = "event";
    private static final String SOURCE = "source";

    static void track(TrackEvent event) {
        track(event, new HashMap<String, Object>());
    }

    /**
     * Mutates the caller's map. Because putAll runs after the caller's entries are in place, the
     * "type" and "source" values here replace any caller values under those keys. The map must not
     * be null.
     */
    static void track(TrackEvent event, HashMap<String, Object> params) {
        params.putAll(eventParams(event));
        track(event.getMessage(), params);
    }

    static void track(TrackPage event) {
        track(event, new HashMap<String, Object>());
    }

    /**
     * Pages only get type "page"; no source is ever added on this path.
     */
    static void track(TrackPage event, HashMap<String, Object> params) {
        params.putAll(pageParams());
        track(event.getMessage(), params);
    }

    /**
     * Every engine receives the same map instance, not a copy.
     */
    private static void track(String message, HashMap<String, Object> params) {
        for (TrackEngine engine: ENGINES) {
            engine.log(message, params);
        }
    }


    /**
     * Throwing makes the class non-instantiable even through reflection.
     */
    private Tracker() {
        throw new AssertionError("No instances.");
    }

    static void addEngine(TrackEngine engine) {
        ENGINES.add(engine);
    }

    static Builder event(TrackEvent trackEvent) {
        return new Builder(trackEvent);
    }

    /**
     * For example, CHAT_MESSAGE_SENT yields {type=event, source=chat}, while SDK_INIT_ERROR, which
     * has no page, yields only {type=event}.
     */
    private static HashMap<String, Object> eventParams(TrackEvent event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Tracker.TYPE, Tracker.EVENT);
        if (event.getTrackPage() != null) {
            params.put(Tracker.SOURCE, event.getTrackPage().toString());
        }
        return params;
    }

    static Builder page(TrackPage trackPage) {
        return new Builder(trackPage);
    }

    private static HashMap<String, Object> pageParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Tracker.TYPE, Tracker.PAGE);
        return params;
    }

    /**
     * After this call, tracks reach no engine until addEngine is called again.
     */
    static void reset() {
        ENGINES.clear();
    }

    /**
     * Starts a Mixpanel timer directly, without going through ENGINES. The timer is keyed by the
     * same message string that track sends.
     */
    static void timeEvent(TrackEvent event) {
        SDKProvider.mixpanel().time(event.getMessage());
    }

    /**
     * Each private constructor sets exactly one of trackEvent or trackPage. Parameters accumulate
     * in a single map that is only sent when track() is called.
     */
    static final class Builder {

        private HashMap<String, Object> params = new HashMap<>();

        private TrackEvent trackEvent;
        private TrackPage trackPage;
        private Throwable throwable;

        private Builder(TrackEvent trackEvent) {
            this.trackEvent =  trackEvent;
        }

        private Builder(TrackPage trackPage) {
            this.trackPage = trackPage;
        }

        private static void checkIfIsANetworkException(Throwable throwable,
                                                       HashMap<String, Object> params) {
            if (throwable instanceof NetworkException) {
                extraParametersForNetworkException(params, (NetworkException) throwable);
            }
        }

        private static void checkIfIsAnHttpException(Throwable throwable,
                                                     HashMap<String, Object> params) {
            if (throwable instanceof HttpException) {
                extraParametersForHttpException(params, (HttpException) throwable);
            }
        }

        /**
         * Checks the error itself and its cause for HttpException, but checks only the cause for
         * NetworkException. getCause() may be null, which instanceof treats as a non-match. The
         * final put sets the error message to the throwable's own message, replacing any value set
         * above. The error argument must not be null.
         */
        private static HashMap<String, Object> errorParams(Throwable error) {
            HashMap<String, Object> params = new HashMap<>();

            checkIfIsAnHttpException(error, params);
            checkIfIsAnHttpException(error.getCause(), params);

            checkIfIsANetworkException(error.getCause(), params);

            if (error instanceof PagerException) {
                params.put(Tracker.ERROR_TYPE_PARAM, ((PagerException) error).error());
            }
            params.put(Tracker.ERROR_MESSAGE_PARAM, error.getMessage());
            return params;
        }

        private static void extraParametersForHttpException(HashMap<String, Object> params,
                                                            HttpException exception) {
            String message = exception.response().responseMessage();
            String url = exception.request().url();
            params.put(Tracker.ERROR_CODE_PARAM, exception.response().code());
            params.put(Tracker.SERVICE_PARAM, url);
            params.put(Tracker.ERROR_MESSAGE_PARAM, message);
        }

        private static void extraParametersForNetworkException(HashMap<String, Object> params,
                                                               NetworkException exception) {
            params.put(Tracker.ERROR_CODE_PARAM, exception.errorCode());
        }

        /**
         * Copies the entries; later puts under the same key override earlier ones.
         */
        Builder putAllParam(HashMap<String, Object> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Error parameters are merged into the builder's own map, and that same map is then passed
         * on and mutated. Calling track again therefore resends every accumulated entry.
         */
        void track() {
            if (throwable != null) {
                params.putAll(errorParams(throwable));
            }
            // The page branch relies on the constructor having set trackPage whenever trackEvent
            // is null.
            if (trackEvent != null) {
                Tracker.track(trackEvent, params);
            } else {
                Tracker.track(trackPage, params);
            }

        }

        Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /**
         * The compiler picks this overload for String values. It stores the value exactly like the
         * Object version.
         */
        Builder putParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * The last call wins; passing null means no error parameters are added.
         */
        Builder withThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }
}
