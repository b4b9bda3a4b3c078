/*
 * Turns one JSON message object into a SocketMessage for Gson. Scalar fields are read directly,
 * while sender, receipts and child are handed back to the deserialization context. The type string
 * picks, through dataClass, the payload class that data is parsed as. Absent or JSON-null keys
 * give null, false, 0 or an empty receipt list rather than an error.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a SocketMessage, parsing its "data" as the payload class its "type" names (the same for
 * the "child" message). An unknown type gets ChatMessageData.EMPTY. The time goes through the
 * parser's Long adapter, so a date string is read as milliseconds.
 */
final class ChatMessageAdapter implements JsonDeserializer<SocketMessage> {

  /**
   * Receipts are a generic list, so a TypeToken keeps the element type for the context.
   */
  private static final Type RECEIPTS = new TypeToken<List<Receipt>>() {}.getType();

  @Override
  public SocketMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // Anything but an object, including a JSON null, reads as no message.
    if (json == null || !json.isJsonObject()) {
      return null;
    }
    JsonObject object = json.getAsJsonObject();
    String type = string(object, "type");

    Sender sender = present(object, "sender")
        ? (Sender) context.deserialize(object.get("sender"), Sender.class) : null;
    List<Receipt> receipts = present(object, "receipts")
        ? (List<Receipt>) context.deserialize(object.get("receipts"), RECEIPTS) : null;
    // The child is deserialized as a SocketMessage through the context, so it is read by whatever
    // deserializer is registered for that type, this one when it is the registered one.
    SocketMessage child = present(object, "child")
        ? (SocketMessage) context.deserialize(object.get("child"), SocketMessage.class) : null;

    return new SocketMessage(
        string(object, "channel"),
        present(object, "isInternal") && object.get("isInternal").getAsBoolean(),
        type,
        string(object, "id"),
        string(object, "triageId"),
        string(object, "patientId"),
        string(object, "parentId"),
        string(object, "clientMessageId"),
        time(object, context),
        sender,
        receipts != null ? receipts : new ArrayList<Receipt>(),
        data(object, type, context),
        child);
  }

  /**
   * A payload is parsed only when the type is known and data is present: type poll, or type link
   * without data, both give ChatMessageData.EMPTY.
   */
  private static ChatMessageData data(JsonObject object, String type, JsonDeserializationContext context) {
    Class<? extends ChatMessageData> dataClass = dataClass(type);
    if (dataClass == null || !present(object, "data")) {
      return ChatMessageData.EMPTY;
    }
    return context.deserialize(object.get("data"), dataClass);
  }

  /**
   * Maps the type string to its payload class, so text_message reads as ChatMessageDataText; any
   * string not listed here returns null.
   */
  private static Class<? extends ChatMessageData> dataClass(String type) {
    if (type == null) return null;
    switch (type) {
      case "text_message": return ChatMessageDataText.class;
      case "image_message": return ChatMessageDataImage.class;
      case "link": return ChatMessageDataLink.class;
      case "input_list": return ChatMessageDataMultipleSelection.class;
      case "option_picker": return ChatMessageDataOptionPicker.class;
      case "document": return ChatMessageDataDocument.class;
      case "document_answer": return ChatMessageDataDocumentAnswer.class;
      case "free_form": return ChatMessageDataFreeForm.class;
      case "info": return ChatMessageDataInfo.class;
      case "videocall": return ChatMessageDataVideoCall.class;
      case "answer": return ChatMessageDataAnswer.class;
      case "call_request": return ChatMessageDataCallRequest.class;
      case "encounter_end": return ChatMessageDataEndTriage.class;
      case "appointment": return ChatAppointmentData.class;
      default: return null;
    }
  }

  /**
   * A numeric time is returned as it is, so 1500 gives 1500. A string or other value goes through
   * the context's Long deserializer, and a null result there gives 0.
   */
  private static long time(JsonObject object, JsonDeserializationContext context) {
    if (!present(object, "time")) {
      return 0L;
    }
    JsonElement time = object.get("time");
    if (time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()) {
      return time.getAsLong();
    }
    Long parsed = context.deserialize(time, Long.class);
    return parsed != null ? parsed : 0L;
  }

  /**
   * A key set to JSON null counts as absent, so every reader below treats it like a missing key.
   */
  private static boolean present(JsonObject object, String key) {
    return object.has(key) && !object.get(key).isJsonNull();
  }

  /**
   * getAsString returns a primitive's text, so a numeric id such as 42 reads as the string 42.
   */
  private static String string(JsonObject object, String key) {
    return present(object, key) ? object.get(key).getAsString() : null;
  }
}
