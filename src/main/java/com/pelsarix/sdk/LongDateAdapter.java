/*
 * Gson deserializer that reads a JSON value as a string and turns it into a Long through
 * DateUtils.fromString.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;

final class LongDateAdapter implements JsonDeserializer<Long> {

    @Override public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return DateUtils.fromString(json.getAsString());
        } catch (ParseException ignored) {
            // A value that cannot be parsed becomes Long.MAX_VALUE instead of failing the whole
            // parse.
            return Long.MAX_VALUE;
        }
    }
}
