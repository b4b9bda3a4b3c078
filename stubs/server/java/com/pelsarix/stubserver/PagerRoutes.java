// Stands in for the Pager backend (which can't be had here): the paths the SDK calls (RealSdkApi,
// RealAuthenticationApi, RealPagerApi, RealStashApi, the scheduling API), answered from State.
package com.pelsarix.stubserver;

import static com.pelsarix.stubserver.Http.fail;
import static com.pelsarix.stubserver.Http.noContent;
import static com.pelsarix.stubserver.Http.ok;
import static com.pelsarix.stubserver.State.obj;
import static com.pelsarix.stubserver.State.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PagerRoutes {

    private final State s;

    PagerRoutes(State state) {
        this.s = state;
    }

    /** The reply to one of the SDK's calls, or null when no path matches. */
    Http.Reply handle(Http.Req r) {
        // Before a session: version, configuration, sign-in, and the images an upload returned.
        if (r.is("GET", "versions/android")) return ok(obj("minVersion", s.minVersion));
        if (r.is("POST", "configuration")) {
            if (!s.apiKey.equals(str(r.json(), "apiKey"))) throw fail(403, "Invalid API key");
            return ok(obj("baseUrls", obj("core", s.base, "uploads", s.base), "tenant", s.tenant));
        }
        if (r.is("POST", "auth/guest")) return signedIn(s.patientByCode("guestCode", str(r.json(), "authcode")));
        if (r.is("POST", "auth/*")) {
            if (!r.var(0).equals(s.tenant)) throw fail(404, "Unknown tenant");
            JsonObject body = r.json();
            JsonObject patient = s.patientByCode("authCode", str(body, "authcode"));
            if (body.has("data") && body.get("data").isJsonObject()) patient.add("authData", body.get("data"));
            return signedIn(patient);
        }
        if (r.is("GET", "images/*")) return blob(s.images.get(r.var(0)));
        if (r.is("GET", "privacy")) {
            return new Http.Reply(200, "text/html; charset=utf-8",
                    s.seed.get("privacyHtml").getAsString().getBytes(StandardCharsets.UTF_8));
        }

        // Every other path needs the session token.
        String token = r.token();
        JsonObject p = s.session(token);
        String pid = str(p, "_id");

        if (r.is("GET", "me")) return ok(s.me(p));
        if (r.is("POST", "logout")) {
            s.sessions.remove(token);
            return ok(new JsonObject());
        }
        if (r.is("POST", "devices")) {
            p.add("device", r.json());
            return ok(new JsonObject());
        }
        if (r.is("PATCH", "account/profile")) {
            JsonObject body = r.json();
            if (body.has("consentOfCare")) p.add("consentOfCare", body.get("consentOfCare"));
            return ok(s.me(p));
        }
        if (r.is("GET", "config/tos")) return ok(s.seedObject("terms"));
        if (r.is("GET", "keys")) return ok(s.seedObject("keys"));
        if (r.is("GET", "services")) return ok(s.seed.getAsJsonArray("services"));
        if (r.is("GET", "input_lists/*")) {
            JsonObject lists = s.seed.getAsJsonObject("inputLists");
            if (!lists.has(r.var(0))) throw fail(404, "Input list not found");
            return ok(lists.get(r.var(0)));
        }
        if (r.is("GET", "calls/token")) {
            State.Triage t = s.currentTriage(pid);
            return ok(obj("identity", pid, "token", "stub-video-token:" + (t == null ? "none" : t.id) + ":" + s.nextId("call")));
        }
        if (r.is("POST", "room/reject")) {
            s.rejectCall(p, r.json());
            return ok(new JsonObject());
        }

        // Triages
        if (r.is("GET", "v2/triages/encounterReasons")) return ok(s.seed.getAsJsonArray("encounterReasons"));
        if (r.is("GET", "v2/triages/feedback/config")) return ok(s.seedObject("feedbackConfig"));
        if (r.is("GET", "v2/triages/current")) {
            State.Triage t = s.currentTriage(pid);
            return t == null ? noContent() : ok(s.triageResponse(t));
        }
        if (r.is("POST", "v2/triages")) return ok(s.triageResponse(s.createTriage(p, r.json())));
        if (r.is("GET", "v2/triages")) {
            return ok(s.triageHistory(pid, number(r.q("limit"), 20), r.q("from")));
        }
        if (r.is("GET", "v2/triages/*")) return ok(s.triageResponse(s.triage(p, r.var(0))));
        if (r.is("GET", "v2/triages/*/status")) return ok(s.status(s.triage(p, r.var(0))));
        if (r.is("GET", "v2/triages/*/waiting_room")) return ok(s.waitingRoom(s.triage(p, r.var(0))));
        if (r.is("POST", "v2/triages/*/end")) {
            State.Triage t = s.triage(p, r.var(0));
            if (t.open()) s.setState(t, "closed", obj("reason", "ended_by_patient"));
            return ok(new JsonObject());
        }
        if (r.is("POST", "v2/triages/*/rate")) {
            s.triage(p, r.var(0)).rating = r.json();
            return ok(new JsonObject());
        }
        if (r.is("POST", "v2/triages/*/appointment/request")) {
            return ok(s.appointmentRequest(p, r.var(0), r.json()));
        }

        // Messages
        if (r.is("GET", "messages/unread-count")) {
            int count = s.unread(pid);
            return ok(obj("count", count, "unreadCount", count));
        }
        if (r.is("POST", "messages/*/receipts")) {
            s.triage(p, r.var(0));
            s.receipts(p, r.json());
            return ok(new JsonObject());
        }
        if (r.is("POST", "messages/*")) return ok(s.postPatientMessage(p, r.var(0), r.json()));
        if (r.is("GET", "messages/*")) {
            return ok(s.history(p, r.var(0), r.q("triage"), r.q("time"), r.q("limit"), "true".equals(r.q("asc"))));
        }

        // Appointments and documents
        if (r.is("GET", "appointments")) {
            long before = State.parseIso(r.q("from"), Long.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject a : s.appointmentsOf(pid)) {
                if (out.size() < number(r.q("limit"), 20)
                        && State.parseIso(str(a, "appointmentScheduledTimeISO"), 0) < before) {
                    out.add(a);
                }
            }
            return ok(out);
        }
        if (r.is("GET", "appointments/*")) return ok(s.appointment(p, r.var(0)));
        if (r.is("GET", "v2/appointments/current")) {
            JsonObject a = s.currentAppointment(pid);
            return a == null ? noContent() : ok(a);
        }
        if (r.is("GET", "documents/*/versions/*")) {
            JsonObject d = s.document(r.var(0), r.var(1));
            return ok(obj("text", d.get("text"), "navTitle", d.get("navTitle"), "header", d.get("header"),
                    "buttonTitle", d.get("buttonTitle")));
        }
        if (r.is("POST", "patients/acceptances/documents/*/versions/*")) {
            s.acceptDocument(p, r.var(0), r.var(1), r.json());
            return ok(new JsonObject());
        }

        // Uploads and files
        if (r.is("POST", "images")) return ok(upload(r));
        if (r.is("GET", "files/*")) return blob(s.files.get(r.var(0)));

        // Scheduling: providers by ids at a path with a "provider..." segment; the ids come from the
        // query (ids, id, providerIds, provider_ids), the next segment or a POST body's ids, comma
        // separated or repeated.
        List<String> segments = List.of(r.path.split("/"));
        // For example, GET scheduling/providers/a,b?ids=c finds at = 1 and collects c, then a and
        // b. Each id is trimmed and looked up, and unknown ids are dropped, so the reply may be
        // shorter than the id list or empty.
        int at = 0;
        while (at < segments.size() && !segments.get(at).toLowerCase(Locale.ROOT).startsWith("provider")) at++;
        if (at < segments.size() && (r.method.equals("GET") || r.method.equals("POST"))) {
            List<String> ids = new ArrayList<>();
            for (String key : new String[]{"ids", "id", "providerIds", "provider_ids"}) {
                for (String v : r.qs(key)) ids.addAll(List.of(v.split(",")));
            }
            if (at + 1 < segments.size()) ids.addAll(List.of(segments.get(at + 1).split(",")));
            JsonObject body = r.method.equals("POST") ? r.json() : new JsonObject();
            for (String key : new String[]{"ids", "providerIds", "provider_ids"}) {
                if (body.has(key)) for (JsonElement e : body.getAsJsonArray(key)) ids.add(e.getAsString());
            }
            JsonArray out = new JsonArray();
            for (String id : ids) {
                JsonObject provider = s.provider(id.trim());
                if (provider != null) out.add(provider);
            }
            return ok(out);
        }
        return null;
    }

    private Http.Reply signedIn(JsonObject patient) {
        return ok(obj("patient", s.me(patient))).header("armor-session-token", s.newSession(patient));
    }

    /** POST images: the multipart part "file", png or jpeg, stored and served back by GET images/{name}. */
    private JsonObject upload(Http.Req r) {
        Http.Upload file = r.upload("file");
        if (file == null) throw fail(400, "The multipart part \"file\" is missing");
        String name = file.filename() == null ? "" : file.filename().toLowerCase(Locale.ROOT);
        String type = file.contentType() == null ? "" : file.contentType().toLowerCase(Locale.ROOT);
        String ext;
        if (type.contains("png") || name.endsWith(".png")) ext = "png";
        else if (type.contains("jpeg") || type.contains("jpg") || name.endsWith(".jpg") || name.endsWith(".jpeg")) ext = "jpeg";
        else throw fail(400, "Only png and jpeg images are taken");
        String id = s.nextId("image") + "." + ext;
        s.images.put(id, new State.Blob("image/" + ext, file.bytes()));
        String url = s.base + "images/" + id;
        return obj("location", url, "imageLocation", url, "url", url, "filename", file.filename());
    }

    static Http.Reply blob(State.Blob blob) {
        if (blob == null) throw fail(404, "Not found");
        return new Http.Reply(200, blob.type(), blob.bytes());
    }

    /**
     * A missing or non-numeric value gives the fallback, so limit=abc acts as the default of 20.
     */
    static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
