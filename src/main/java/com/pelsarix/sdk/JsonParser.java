/*
 * Interface over JSON conversion; DEFAULT delegates to one shared Gson instance. to returns the
 * JSON string, toJson returns that same string encoded with the platform default charset, and
 * fromJson maps a string onto the given class.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.nio.charset.Charset;

interface JsonParser {

  JsonParser DEFAULT = new JsonParser() {
    private Gson gson = new Gson();

    @Override public <T> T fromJson(@NonNull String json, @NonNull Class<T> clazz) {
      return gson.fromJson(json, clazz);
    }

    @Override public String to(@NonNull Object object) {
      return gson.toJson(object);
    }

    @Override public byte[] toJson(@NonNull Object object){
      return gson.toJson(object).getBytes(Charset.defaultCharset());
    }

  };

  <T> T fromJson(@NonNull String json, @NonNull Class<T> clazz);

  String to(@NonNull Object object);

  byte[] toJson(@NonNull Object object);
}
