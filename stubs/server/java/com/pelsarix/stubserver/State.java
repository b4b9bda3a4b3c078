// Stands in for the Pager backend (which can't be had here): the in-memory state of the stand-in
// Pager server, loaded from the seed file pager-seed.json, shared by the SDK's side and the clinic's.
package com.pelsarix.stubserver;

import static com.pelsarix.stubserver.Http.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

final class State {

    /** Leaves null members out, as the SDK reads a missing key and a null one alike, or better. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Sends a socket event to every connection authenticated as the patient. */
    interface Sockets {
        void emit(String patientId, String event, JsonObject payload);
    }

    /** A triage (encounter) and its state. */
    static final class Triage {
        String id;
        String patient;
        long createdAt;
        long updatedAt;
        JsonElement address = JsonNull.INSTANCE;
        JsonElement metadata = JsonNull.INSTANCE;
        JsonObject encounterConfig;
        String sdkState;
        JsonElement stateData = JsonNull.INSTANCE;
        Integer position;
        JsonElement rating = JsonNull.INSTANCE;
        boolean patientTyping;

        boolean open() {
            return !"closed".equals(sdkState) && !"error".equals(sdkState);
        }
    }

    /** A chat message: its time in ms and its JSON (a SocketMessage). */
    record Msg(long time, JsonObject json) {
        String id() {
            return json.get("id").getAsString();
        }

        String str(String key) {
            return State.str(json, key);
        }
    }

    /** A stored upload: content type and bytes. */
    record Blob(String type, byte[] bytes) {
    }

    final String base;
    final JsonObject seed;
    String apiKey;
    String tenant;
    String minVersion;
    boolean outOfHours;
    int refuseMessages;
    final Map<String, JsonObject> patients = new LinkedHashMap<>();
    final Map<String, String> sessions = new LinkedHashMap<>();
    final Map<String, Triage> triages = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, JsonObject> appointments = new LinkedHashMap<>();
    final Map<String, Blob> images = new LinkedHashMap<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    final Deque<JsonObject> requests = new ArrayDeque<>();
    private final Sockets sockets;
    private int counter;
    private long lastTime;

    State(String base, Sockets sockets) {
        this.base = base;
        this.sockets = sockets;
        this.seed = loadSeed(base);
        apiKey = seed.get("apiKey").getAsString();
        tenant = seed.get("tenant").getAsString();
        minVersion = seed.get("minVersion").getAsString();
        for (JsonElement p : seed.getAsJsonArray("patients")) {
            patients.put(p.getAsJsonObject().get("_id").getAsString(), p.getAsJsonObject());
        }
        for (JsonElement a : seed.getAsJsonArray("appointments")) newAppointment(a.getAsJsonObject());
        images.put("sample.png", new Blob("image/png", samplePng()));
        loadPastEncounters(System.currentTimeMillis() / DAY * DAY);
    }

    /** The picture the clinic's image messages show unless they name another: 160x120. */
    private static byte[] samplePng() {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) image.setRGB(x, y, (x * 255 / 160) << 16 | (y * 255 / 120) << 8 | 0x80);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The seed file, with "{base}" standing for this server's own address. */
    private static JsonObject loadSeed(String base) {
        try (InputStream in = State.class.getResourceAsStream("/pager-seed.json")) {
            if (in == null) throw new IllegalStateException("pager-seed.json is not on the class path");
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String nextId(String prefix) {
        return prefix + "-" + (++counter);
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The SDK's date format (DateUtils.PAGER_DATE_FORMAT), in UTC. */
    static String iso(long ms) {
        return format().format(ms);
    }

    /** Parses the SDK's date format; null or unparseable gives the fallback. */
    static long parseIso(String text, long fallback) {
        try {
            return text == null ? fallback : format().parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    JsonObject seedObject(String key) {
        return seed.getAsJsonObject(key).deepCopy();
    }

    /** The seed entry of an array whose field matches the value, or null. */
    JsonObject findIn(String array, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject patientByCode(String field, String code) {
        for (JsonObject p : patients.values()) {
            if (code != null && code.equals(str(p, field))) return p;
        }
        throw fail(401, "Invalid code");
    }

    String newSession(JsonObject patient) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(patient, "_id"));
        return token;
    }

    /** The patient of a session token; 401 for a missing or unknown one. */
    JsonObject session(String token) {
        String id = token == null ? null : sessions.get(token);
        if (id == null) throw fail(401, "Invalid or expired session");
        return patients.get(id);
    }

    /** The patient as MeResponse: the seed entry less its codes, with the organization. */
    JsonObject me(JsonObject patient) {
        JsonObject me = patient.deepCopy();
        for (String secret : new String[]{"authCode", "guestCode", "requiredDocuments", "device", "authData"}) {
            me.remove(secret);
        }
        me.add("organization", seedObject("organization"));
        return me;
    }

    JsonObject sender(JsonObject patient) {
        return obj("id", str(patient, "_id"), "type", "patient",
                "displayName", str(patient, "firstName") + " " + str(patient, "lastName"), "avatarUrl", null);
    }

    Triage triage(JsonObject patient, String id) {
        Triage t = triages.get(id);
        if (t == null || (patient != null && !t.patient.equals(str(patient, "_id")))) {
            throw fail(404, "Encounter not found");
        }
        return t;
    }

    Triage currentTriage(String patientId) {
        Triage current = null;
        for (Triage t : triages.values()) {
            if (t.patient.equals(patientId) && t.open()) current = t;
        }
        return current;
    }

    /** StatusBody: raw state, sdkState, its data and the encounter id. */
    JsonObject status(Triage t) {
        String raw;
        switch (t.sdkState) {
            case "pending_chat": raw = "pending"; break;
            case "chat": case "chat_input_disabled": raw = "in_progress"; break;
            default: raw = t.sdkState;
        }
        return obj("state", raw, "sdkState", t.sdkState, "data", t.stateData, "encounterId", t.id);
    }

    /** TriageResponse: {triage, channel}. */
    JsonObject triageResponse(Triage t) {
        JsonObject triage = obj("id", t.id, "patient", t.patient, "visitId", "visit-" + t.id, "clientType", "sdk",
                "createdAt", iso(t.createdAt), "updatedAt", iso(t.updatedAt), "withAddress", t.address,
                "metadata", t.metadata, "encounterConfig", t.encounterConfig, "status", status(t));
        return obj("triage", triage, "channel", "channel-" + t.id);
    }

    Triage createTriage(JsonObject patient, JsonObject body) {
        String patientId = str(patient, "_id");
        if (currentTriage(patientId) != null) {
            throw fail(400, "An encounter is already in progress", "ERR-TRIAGE-0004", null);
        }
        if (outOfHours) throw fail(400, "The clinic is closed now", "ERR-PROFILE-0002", null);
        if (!bool(patient, "consentOfCare")) {
            throw fail(400, "The terms of service must be accepted", "ERR-TRIAGE-0002", null);
        }
        JsonObject config = body.has("encounterConfig") && body.get("encounterConfig").isJsonObject()
                ? body.getAsJsonObject("encounterConfig") : new JsonObject();
        JsonObject reason = findIn("encounterReasons", "reasonCode", str(config, "reasonCode"));
        if (reason == null) reason = findIn("appointmentReasons", "reasonCode", str(config, "reasonCode"));
        if (reason == null) throw fail(400, "Unknown encounter reason", "ERR-TRIAGE-0006", null);
        List<String> given = new ArrayList<>();
        if (config.has("attributeValues") && config.get("attributeValues").isJsonArray()) {
            for (JsonElement a : config.getAsJsonArray("attributeValues")) given.add(str(a.getAsJsonObject(), "name"));
        }
        for (JsonElement a : reason.getAsJsonArray("attributes")) {
            if (bool(a.getAsJsonObject(), "required") && !given.contains(str(a.getAsJsonObject(), "name"))) {
                throw fail(400, "Missing attribute " + str(a.getAsJsonObject(), "name"), "ERR-TRIAGE-0006", null);
            }
        }
        JsonElement address = body.has("address") ? body.get("address") : JsonNull.INSTANCE;
        if (bool(reason, "requiresLocation")
                && (!address.isJsonObject() || !address.getAsJsonObject().has("loc"))) {
            throw fail(400, "A location is required", "ERR-TRIAGE-0008", null);
        }
        JsonArray missing = new JsonArray();
        if (patient.has("requiredDocuments")) {
            for (JsonElement d : patient.getAsJsonArray("requiredDocuments")) {
                JsonObject doc = findIn("documents", "documentId", d.getAsString());
                if (!accepted(patient, doc)) {
                    missing.add(obj("documentId", str(doc, "documentId"), "versionId", doc.get("versionId")));
                }
            }
        }
        if (missing.size() > 0) {
            throw fail(400, "Documents must be accepted", "ERR-TRIAGE-0005", obj("requiredDocuments", missing));
        }
        Triage t = new Triage();
        t.id = nextId("triage");
        t.patient = patientId;
        t.createdAt = t.updatedAt = now();
        t.address = address;
        t.metadata = body.has("metadata") ? body.get("metadata") : JsonNull.INSTANCE;
        t.encounterConfig = config.deepCopy();
        t.encounterConfig.add("allowEndByMember", reason.get("allowEndByMember"));
        t.sdkState = "pending_chat";
        t.stateData = obj("message", seed.get("pendingMessage").getAsString());
        triages.put(t.id, t);
        return t;
    }

    /**
     * Moves a triage to a state (pending, waiting_room, chat, chat_input_disabled, closed, error)
     * and tells the patient's sockets; closing also posts the encounter_end message.
     */
    void setState(Triage t, String state, JsonObject body) {
        if ("pending".equals(state)) state = "pending_chat";
        JsonObject data;
        switch (state) {
            case "pending_chat":
                data = obj("message", body.has("message") ? str(body, "message") : seed.get("pendingMessage").getAsString());
                break;
            case "waiting_room": case "chat": case "chat_input_disabled":
                data = null;
                break;
            case "closed":
                data = seedObject("closed");
                break;
            case "error":
                data = seedObject("error");
                break;
            default:
                throw fail(400, "Unknown state " + state);
        }
        if (data != null) {
            for (String key : body.keySet()) {
                if (data.has(key)) data.add(key, body.get(key));
            }
        }
        t.sdkState = state;
        t.stateData = data == null ? JsonNull.INSTANCE : data;
        t.position = body.has("position") ? body.get("position").getAsInt() : null;
        t.updatedAt = now();
        if ("closed".equals(state)) {
            addMessage(t, seedObject("system"), "encounter_end",
                    obj("comments", str(data, "message"), "reason", str(data, "reason"), "text", str(data, "message"),
                            "title", str(data, "title"), "buttonTitle", str(data, "buttonTitle")), null, null);
        }
        sockets.emit(t.patient, "triageStateChange", status(t));
    }

    /** The waiting room: its position is the one the clinic set, else the place in line. */
    JsonObject waitingRoom(Triage t) {
        int position = 1;
        for (Triage other : triages.values()) {
            if (other != t && "waiting_room".equals(other.sdkState) && other.createdAt < t.createdAt) position++;
        }
        if (t.position != null) position = t.position;
        JsonObject room = seedObject("waitingRoom");
        Object shown = "waiting_room".equals(t.sdkState) ? position : null;
        return obj("title", str(room, "title"),
                "message", String.format(Locale.US, str(room, "message"), position), "position", shown);
    }

    /** Past and present triages created at or before "from", newest first. */
    JsonArray triageHistory(String patientId, int limit, String from) {
        long until = parseIso(from, Long.MAX_VALUE);
        List<Triage> list = new ArrayList<>();
        for (Triage t : triages.values()) {
            if (t.patient.equals(patientId) && t.createdAt <= until) list.add(0, t);
        }
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        JsonArray out = new JsonArray();
        for (Triage t : list.subList(0, Math.min(limit, list.size()))) {
            JsonObject first = null;
            for (Msg m : messages) {
                JsonObject sender = m.json().getAsJsonObject("sender");
                if (t.id.equals(m.str("triageId")) && "provider".equals(str(sender, "type"))) {
                    first = obj("displayName", str(sender, "displayName"), "avatar", sender.get("avatarUrl"));
                    break;
                }
            }
            out.add(obj("id", t.id, "createdAt", iso(t.createdAt), "firstParticipant", first));
        }
        return out;
    }

    /** Adds a message to a triage and sends it to the patient's sockets. */
    JsonObject addMessage(Triage t, JsonObject sender, String type, JsonElement data, String clientMessageId,
                          String parentId) {
        JsonObject out = out(store(t, sender, type, data, clientMessageId, parentId, now()));
        sockets.emit(t.patient, "message", out);
        if (parentId != null) {
            Msg parent = message(parentId);
            if (parent != null) sockets.emit(t.patient, "message", out(parent));
        }
        return out;
    }

    private Msg store(Triage t, JsonObject sender, String type, JsonElement data, String clientMessageId,
                      String parentId, long time) {
        JsonArray receipts = new JsonArray();
        if ("patient".equals(str(sender, "type"))) receipts.add(obj("recipientType", "patient"));
        JsonObject json = obj("id", nextId("msg"), "channel", "channel-" + t.id, "isInternal", false, "type", type,
                "triageId", t.id, "patientId", t.patient, "parentId", parentId,
                "clientMessageId", clientMessageId == null ? UUID.randomUUID().toString() : clientMessageId,
                "time", iso(time), "sender", sender, "receipts", receipts, "data", data);
        Msg msg = new Msg(time, json);
        messages.add(msg);
        t.updatedAt = time;
        return msg;
    }

    /** The seed's closed encounters with their (read) chat, a minute between messages. */
    private void loadPastEncounters(long today) {
        for (JsonElement e : seed.getAsJsonArray("pastEncounters")) {
            JsonObject past = e.getAsJsonObject();
            Triage t = new Triage();
            t.id = str(past, "id");
            t.patient = str(past, "patient");
            t.createdAt = today - past.get("daysAgo").getAsLong() * DAY + 9 * 3600000;
            t.encounterConfig = obj("reasonCode", str(past, "reasonCode"), "allowEndByMember", true);
            t.sdkState = "closed";
            t.stateData = seedObject("closed");
            triages.put(t.id, t);
            long time = t.createdAt;
            for (JsonElement m : past.getAsJsonArray("messages")) {
                JsonObject from = "patient".equals(str(m.getAsJsonObject(), "from"))
                        ? sender(patients.get(t.patient)) : seedObject("clinician");
                Msg msg = store(t, from, str(m.getAsJsonObject(), "type"), m.getAsJsonObject().get("data"), null, null,
                        time += 60000);
                if (!"patient".equals(str(from, "type"))) msg.json().getAsJsonArray("receipts").add(obj("recipientType", "patient"));
            }
        }
    }

    Msg message(String id) {
        for (Msg m : messages) {
            if (m.id().equals(id)) return m;
        }
        return null;
    }

    /** A message as sent: with its latest answer as "child". */
    JsonObject out(Msg m) {
        JsonObject json = m.json().deepCopy();
        Msg child = null;
        for (Msg other : messages) {
            if (m.id().equals(other.str("parentId"))) child = other;
        }
        json.add("child", child == null ? JsonNull.INSTANCE : child.json().deepCopy());
        return json;
    }

    /**
     * History of the patient: by patient id (every triage) or by triage id, filtered by "triage",
     * older than "time" and limited to "limit" newest, or all of it in ascending order ("asc").
     */
    JsonObject history(JsonObject patient, String id, String triage, String time, String limit, boolean asc) {
        String patientId = str(patient, "_id");
        if (!id.equals(patientId)) triage = triage(patient, id).id;
        long before = parseIso(time, Long.MAX_VALUE);
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (patientId.equals(m.str("patientId")) && (triage == null || triage.equals(m.str("triageId")))
                    && m.time() < before) {
                list.add(m);
            }
        }
        if (!asc && limit != null) {
            int n = Integer.parseInt(limit);
            list = list.subList(Math.max(0, list.size() - n), list.size());
        }
        JsonArray out = new JsonArray();
        for (Msg m : list) out.add(out(m));
        return obj("messages", out);
    }

    boolean readByPatient(Msg m) {
        for (JsonElement r : m.json().getAsJsonArray("receipts")) {
            if ("patient".equals(str(r.getAsJsonObject(), "recipientType"))) return true;
        }
        return false;
    }

    int unread(String patientId) {
        int count = 0;
        for (Msg m : messages) {
            if (patientId.equals(m.str("patientId")) && !readByPatient(m)) count++;
        }
        return count;
    }

    void receipts(JsonObject patient, JsonObject body) {
        if (!body.has("ids")) return;
        for (JsonElement id : body.getAsJsonArray("ids")) {
            Msg m = message(id.getAsString());
            if (m != null && str(patient, "_id").equals(m.str("patientId")) && !readByPatient(m)) {
                m.json().getAsJsonArray("receipts").add(obj("recipientType", "patient"));
            }
        }
    }

    /** A message or answer the patient posts to an open triage; a resent clientMessageId gives the first. */
    JsonObject postPatientMessage(JsonObject patient, String triageId, JsonObject body) {
        Triage t = triage(patient, triageId);
        if (!t.open()) throw fail(400, "The encounter is closed");
        if (refuseMessages > 0) {
            refuseMessages--;
            throw fail(400, "The message was refused");
        }
        String type = str(body, "type");
        if (type == null || !body.has("data")) throw fail(400, "A message needs a type and data");
        String parentId = str(body, "parentId");
        if (parentId != null && message(parentId) == null) throw fail(400, "Unknown parent message");
        String clientId = str(body, "clientMessageId");
        for (Msg m : messages) {
            if (clientId != null && clientId.equals(m.str("clientMessageId")) && t.id.equals(m.str("triageId"))) {
                return out(m);
            }
        }
        if ("image_message".equals(type)) {
            JsonObject data = body.getAsJsonObject("data");
            String url = null;
            for (String name : images.keySet()) {
                if (data.toString().contains("/images/" + name + "\"")) url = base + "images/" + name;
            }
            if (url == null) throw fail(400, "The image was not uploaded here");
            if (!data.has("image_url")) data.addProperty("image_url", url);
        }
        return addMessage(t, sender(patient), type, body.get("data"), clientId, parentId);
    }

    /** The patient declines a video call: the call ends in the chat with the reason. */
    void rejectCall(JsonObject patient, JsonObject body) {
        Triage t = triage(patient, str(body, "triageId"));
        addMessage(t, sender(patient), "videocall", obj("action", "reject", "description", str(body, "reason")),
                null, null);
    }

    void typing(Triage t, boolean isTyping, JsonObject sender) {
        sockets.emit(t.patient, "isTyping", obj("isTyping", isTyping, "senderId", str(sender, "id"),
                "patient", t.patient, "triageId", t.id));
    }

    boolean accepted(JsonObject patient, JsonObject doc) {
        JsonArray list = patient.has("acceptedDocuments") ? patient.getAsJsonArray("acceptedDocuments") : new JsonArray();
        return list.contains(GSON.toJsonTree(str(doc, "documentId") + "@" + str(doc, "versionId")));
    }

    JsonObject document(String id, String version) {
        for (JsonElement e : seed.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (id.equals(str(d, "documentId")) && version.equals(str(d, "versionId"))) return d;
        }
        throw fail(404, "Document not found");
    }

    /** Records the acceptance; from a chat document message it also answers that message. */
    void acceptDocument(JsonObject patient, String id, String version, JsonObject body) {
        JsonObject doc = document(id, version);
        if (!accepted(patient, doc)) {
            if (!patient.has("acceptedDocuments")) patient.add("acceptedDocuments", new JsonArray());
            patient.getAsJsonArray("acceptedDocuments").add(id + "@" + version);
        }
        Msg m = message(str(body, "messageId"));
        if (m != null && str(patient, "_id").equals(m.str("patientId"))) {
            JsonObject data = m.json().getAsJsonObject("data").deepCopy();
            addMessage(triages.get(m.str("triageId")), sender(patient), "document_answer", data, null, m.id());
        }
    }

    List<JsonObject> appointmentsOf(String patientId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : appointments.values()) {
            if (patientId.equals(str(a, "patient"))) list.add(a);
        }
        list.sort((a, b) -> Long.compare(parseIso(str(b, "appointmentScheduledTimeISO"), 0),
                parseIso(str(a, "appointmentScheduledTimeISO"), 0)));
        return list;
    }

    JsonObject appointment(JsonObject patient, String id) {
        JsonObject a = appointments.get(id);
        if (a == null || !str(patient, "_id").equals(str(a, "patient"))) throw fail(404, "Appointment not found");
        return a;
    }

    /** The next appointment to come that is not canceled, or null. */
    JsonObject currentAppointment(String patientId) {
        JsonObject next = null;
        long now = System.currentTimeMillis();
        for (JsonObject a : appointmentsOf(patientId)) {
            if (parseIso(str(a, "appointmentScheduledTimeISO"), 0) > now && !"canceled".equals(str(a, "status"))) {
                next = a;
            }
        }
        return next;
    }

    /** An appointment the clinic books: the seed's template overlaid with the body's fields. */
    JsonObject addAppointment(String patientId, String triageId, JsonObject body) {
        if (!patients.containsKey(patientId)) throw fail(404, "Patient not found");
        JsonObject fields = body.deepCopy();
        fields.remove("patientId");
        fields.remove("id");
        fields.addProperty("patient", patientId);
        fields.addProperty("triage", triageId);
        return newAppointment(fields);
    }

    /** The appointment template overlaid with the fields; "inDays" and "hour" (UTC) set its time. */
    private JsonObject newAppointment(JsonObject fields) {
        JsonObject a = seedObject("appointmentTemplate");
        for (String key : fields.keySet()) a.add(key, fields.get(key));
        long days = a.has("inDays") ? a.remove("inDays").getAsLong() : 1;
        long hour = a.has("hour") ? a.remove("hour").getAsLong() : 9;
        if (!a.has("appointmentScheduledTimeISO")) {
            a.addProperty("appointmentScheduledTimeISO", iso(System.currentTimeMillis() / DAY * DAY + days * DAY + hour * 3600000));
        }
        if (!a.has("id")) a.addProperty("id", nextId("appointment"));
        appointments.put(str(a, "id"), a);
        return a;
    }

    /** Schedule, reschedule or cancel from the SDK: the request is noted in the triage's chat. */
    JsonObject appointmentRequest(JsonObject patient, String triageId, JsonObject body) {
        Triage t = triage(patient, triageId);
        String action = str(body, "action");
        String appointmentId = str(body, "appointmentId");
        if (!"schedule".equals(action) && !"reschedule".equals(action) && !"cancel".equals(action)) {
            throw fail(400, "Unknown action " + action);
        }
        JsonObject a = appointmentId == null ? null : appointment(patient, appointmentId);
        if (a != null) a.addProperty("status", "cancel".equals(action) ? "canceled" : "reschedule_requested");
        addMessage(t, seedObject("system"), "info", obj("message", String.format(Locale.US,
                seed.get("appointmentRequestMessage").getAsString(), action)), null, null);
        return triageResponse(t);
    }

    /** A provider of the seed by search id or NPI, or null. */
    JsonObject provider(String id) {
        for (JsonElement e : seed.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(str(p, "searchProviderId")) || id.equals(str(p, "npi"))) return p;
        }
        return null;
    }
}
