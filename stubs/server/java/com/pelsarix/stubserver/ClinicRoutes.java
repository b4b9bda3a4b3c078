// Stands in for the Pager backend (which can't be had here): the clinic's side of the stand-in
// Pager server, under "clinic/", with which a run or a test acts as the other party of an encounter.
package com.pelsarix.stubserver;

import static com.pelsarix.stubserver.Http.fail;
import static com.pelsarix.stubserver.Http.ok;
import static com.pelsarix.stubserver.State.obj;
import static com.pelsarix.stubserver.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET  clinic/state                      patients (with their codes), triages, appointments
 * GET  clinic/requests                   the SDK's last 200 requests: method, path, query, headers
 * GET  clinic/triages/{id}/messages      the triage's messages, answers as "child"
 * POST clinic/triages/{id}/state         {state: pending|waiting_room|chat|chat_input_disabled|closed|error,
 *                                         position?, message?, reason?, title?, buttonTitle?, code?}
 * POST clinic/triages/{id}/messages      {type: text|image|link|document|option_picker|input_list|feedback|
 *                                         free_form|appointment|videocall|info, ...fields of its data}
 * POST clinic/triages/{id}/typing        {isTyping}
 * POST clinic/triages                    {patientId, daysAgo, encounterConfig: {reasonCode}}: a closed past encounter
 * POST clinic/appointments               {patientId, triageId?, ...AppointmentResponse fields, inDays?, hour?}
 * POST clinic/patients/{id}              fields to set on the patient (consentOfCare, requiredDocuments...)
 * POST clinic/patients/{id}/signout      ends the patient's sessions: their next call gets 401
 * POST clinic/files?name=x.pdf           raw body stored, served to the session at GET files/{name}
 * POST clinic/config                     {minVersion?, outOfHours?, refuseMessages? (the patient's next n posts fail)}
 */
final class ClinicRoutes {

    private final State s;

    ClinicRoutes(State state) {
        this.s = state;
    }

    Http.Reply handle(Http.Req r) {
        if (r.is("GET", "clinic/state")) {
            JsonArray triages = new JsonArray();
            for (State.Triage t : s.triages.values()) {
                JsonObject triage = s.triageResponse(t).getAsJsonObject("triage");
                triage.addProperty("patientTyping", t.patientTyping);
                triage.add("rating", t.rating);
                triages.add(triage);
            }
            return ok(obj("patients", s.patients.values(), "triages", triages, "appointments", s.appointments.values()));
        }
        if (r.is("GET", "clinic/triages/*/messages")) {
            State.Triage t = s.triage(null, r.var(0));
            JsonArray out = new JsonArray();
            for (State.Msg m : s.messages) {
                if (t.id.equals(m.str("triageId"))) out.add(s.out(m));
            }
            return ok(out);
        }
        if (r.is("POST", "clinic/triages/*/state")) {
            State.Triage t = s.triage(null, r.var(0));
            JsonObject body = r.json();
            s.setState(t, str(body, "state"), body);
            return ok(s.status(t));
        }
        if (r.is("POST", "clinic/triages/*/messages")) {
            State.Triage t = s.triage(null, r.var(0));
            return ok(send(t, r.json()));
        }
        if (r.is("POST", "clinic/triages/*/typing")) {
            State.Triage t = s.triage(null, r.var(0));
            s.typing(t, !r.json().has("isTyping") || State.bool(r.json(), "isTyping"), s.seedObject("clinician"));
            return ok(new JsonObject());
        }
        if (r.is("POST", "clinic/triages")) {
            JsonObject body = r.json();
            State.Triage t = s.createTriage(s.patients.get(str(body, "patientId")), body);
            t.createdAt -= body.get("daysAgo").getAsLong() * 24 * 3600000;
            s.setState(t, "closed", new JsonObject());
            return ok(s.triageResponse(t));
        }
        if (r.is("POST", "clinic/appointments")) {
            JsonObject body = r.json();
            return ok(s.addAppointment(str(body, "patientId"), str(body, "triageId"), body));
        }
        if (r.is("GET", "clinic/requests")) return ok(State.GSON.toJsonTree(s.requests));
        if (r.is("POST", "clinic/patients/*/signout")) {
            s.sessions.values().removeIf(r.var(0)::equals);
            return ok(new JsonObject());
        }
        if (r.is("POST", "clinic/patients/*")) {
            JsonObject patient = s.patients.get(r.var(0));
            if (patient == null) throw fail(404, "Patient not found");
            JsonObject body = r.json();
            for (String key : body.keySet()) patient.add(key, body.get(key));
            return ok(patient);
        }
        if (r.is("POST", "clinic/files")) {
            String name = r.q("name");
            if (name == null || name.contains("/")) throw fail(400, "A file name is needed: ?name=");
            String type = r.header("Content-Type");
            if (name.endsWith(".pdf")) type = "application/pdf";
            s.files.put(name, new State.Blob(type == null ? "application/octet-stream" : type, r.bytes()));
            return ok(obj("url", s.base + "files/" + name));
        }
        if (r.is("POST", "clinic/config")) {
            JsonObject body = r.json();
            if (body.has("minVersion")) s.minVersion = str(body, "minVersion");
            if (body.has("outOfHours")) s.outOfHours = State.bool(body, "outOfHours");
            if (body.has("refuseMessages")) s.refuseMessages = body.get("refuseMessages").getAsInt();
            return ok(obj("minVersion", s.minVersion, "outOfHours", s.outOfHours));
        }
        return null;
    }

    /**
     * Sends a message of the clinic: its data is the seed's sample of the type, overlaid with the
     * body's fields (or the body's "data" as is), then completed from the seed (ids, input lists,
     * documents, appointments).
     */
    private JsonObject send(State.Triage t, JsonObject body) {
        String kind = str(body, "type");
        JsonObject samples = s.seed.getAsJsonObject("samples");
        if (kind == null || (!samples.has(kind) && !body.has("data"))) throw fail(400, "Unknown message type " + kind);
        JsonObject sample = samples.has(kind) ? samples.getAsJsonObject(kind).deepCopy() : obj("type", kind);
        String type = str(sample, "type");
        JsonObject data = sample.has("data") ? sample.getAsJsonObject("data") : new JsonObject();
        if (body.has("data")) {
            data = body.getAsJsonObject("data");
        } else {
            for (String key : body.keySet()) if (!key.equals("type")) data.add(key, body.get(key));
        }
        switch (type) {
            case "option_picker":
                for (JsonElement o : data.getAsJsonArray("options")) {
                    if (!o.getAsJsonObject().has("_id")) o.getAsJsonObject().addProperty("_id", s.nextId("option"));
                }
                break;
            case "input_list":
                for (JsonElement o : data.getAsJsonArray("options")) inputOption(o.getAsJsonObject());
                break;
            case "document":
                JsonObject doc = s.findIn("documents", "documentId", str(data, "documentId"));
                if (doc == null) throw fail(404, "Document not found");
                for (String key : new String[]{"versionId", "documentName", "acceptanceRequestText", "actionText"}) {
                    if (!data.has(key)) data.add(key, doc.get(key));
                }
                break;
            case "link":
                if (data.has("file")) data.addProperty("url", s.base + "files/" + str(data, "file"));
                data.remove("file");
                break;
            case "appointment":
                JsonObject a = s.addAppointment(t.patient, t.id, data);
                data = obj("appointmentId", str(a, "id"), "providerName", a.get("providerName"),
                        "appointmentScheduledTimeISO", a.get("appointmentScheduledTimeISO"), "status", a.get("status"));
                break;
            default:
        }
        return s.addMessage(t, s.seedObject("clinician"), type, data, null, null);
    }

    /** Fills an input-list option: id, and params from "list" (a seed input list) and "providerIds". */
    private void inputOption(JsonObject option) {
        if (!option.has("id")) option.addProperty("id", s.nextId("option"));
        JsonObject params = option.has("params") ? option.getAsJsonObject("params") : new JsonObject();
        if (option.has("list")) {
            String name = str(option, "list");
            JsonObject lists = s.seed.getAsJsonObject("inputLists");
            if (!lists.has(name)) throw fail(404, "Input list not found: " + name);
            params.addProperty("listId", name);
            params.addProperty("listTitle", str(option, "title"));
            params.add("list", lists.get(name));
            option.remove("list");
        }
        if (option.has("providerIds")) params.add("provider_ids", option.remove("providerIds"));
        option.add("params", params);
    }
}
