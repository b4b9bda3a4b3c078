/*
 * Gson deserializer that picks a concrete push payload class from the JSON's "target" and "type"
 * fields and lets Gson map the JSON into it. Only target "pager_sdk" is examined further. Types
 * are checked in the order appointment_reminder, encounter_end, new_message. Every other input,
 * including a pager_sdk message with an unknown type, yields an empty
 * PagerPushNotificationOtherPayload without reading the JSON.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

final class NotificationGsonAdapter implements JsonDeserializer<PagerPushNotificationPayload> {

    @Override
    public PagerPushNotificationPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (isPagerSDKNotification(json)) {
            if (isAppointmentReminderNotification(json)) {
                return context.deserialize(json, PagerPushNotificationAppointmentReminderPayload.class);
            }

            if (isEncounterEndNotification(json)) {
                return context.deserialize(json, PagerPushNotificationEncounterEndPayload.class);
            }

            if (isNewMessageNotification(json)) {
                return context.deserialize(json, PagerPushNotificationNewMessagePayload.class);
            }
        }

        return new PagerPushNotificationOtherPayload();
    }

    private boolean isAppointmentReminderNotification(JsonElement json) {
        return json.getAsJsonObject().has("type") && json.getAsJsonObject().get("type")
                .getAsString().equals("appointment_reminder");

    }

    private boolean isEncounterEndNotification(JsonElement json) {
        return json.getAsJsonObject().has("type") && json.getAsJsonObject().get("type")
                .getAsString().equals("encounter_end");

    }

    private boolean isNewMessageNotification(JsonElement json) {
        return json.getAsJsonObject().has("type") && json.getAsJsonObject().get("type")
                .getAsString().equals("new_message");

    }

    /**
     * Runs first on every input, so a JSON element that is not an object throws here before any
     * type check; getAsString also throws when target is an object or array.
     */
    private boolean isPagerSDKNotification(JsonElement json) {
        return json.getAsJsonObject().has("target") && json.getAsJsonObject().get("target")
                .getAsString().equals("pager_sdk");

    }
}
