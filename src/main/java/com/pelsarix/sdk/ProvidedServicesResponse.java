/*
 * Holds one provided service as read from JSON: its id, title, subtitle, action, image URL,
 * free-form params and a nested context of type and intent. Each field maps to the JSON key named
 * in its SerializedName. A Java field can therefore be renamed without changing which key it
 * reads, but editing a key string changes the key that is read.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

final class ProvidedServicesResponse {

    @SerializedName("action")
    private final String action;
    @SerializedName("context")
    private final Context context;
    @SerializedName("imageURL")
    private final String imageURL;
    /**
     * params holds arbitrary key-value pairs whose value types Gson chooses from the JSON; for
     * example, JSON numbers arrive as Double, so callers must check types.
     */
    @SerializedName("params")
    private final HashMap<String, Object> params;
    @SerializedName("serviceId")
    private final String serviceId;
    @SerializedName("subtitle")
    private final String subtitle;
    @SerializedName("title")
    private final String title;

    ProvidedServicesResponse(String serviceId,
                             String title,
                             String subtitle,
                             String action,
                             String imageURL,
                             HashMap<String, Object> params,
                             Context context) {
        this.serviceId = serviceId;
        this.title = title;
        this.subtitle = subtitle;
        this.action = action;
        this.imageURL = imageURL;
        this.params = params;
        this.context = context;
    }

    String action() {
        return action;
    }

    Context context() {
        return context;
    }

    String imageURL() {
        return imageURL;
    }

    HashMap<String, Object> params() {
        return params;
    }

    String serviceId() {
        return serviceId;
    }

    String subtitle() {
        return subtitle;
    }

    String title() {
        return title;
    }

    static class Context {
        @SerializedName("intent") private final String intent;
        @SerializedName("type") private final String type;

        /**
         * Arguments come in the order type, then intent, which is the reverse of the field order.
         */
        Context(String type, String intent) {
            this.type = type;
            this.intent = intent;
        }

        String intent() {
            return intent;
        }

        String type() {
            return type;
        }
    }
}
