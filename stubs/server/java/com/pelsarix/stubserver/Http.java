// Stands in for the Pager backend (which can't be had here): the request and reply types of the
// stand-in Pager server's HTTP side, on the Netty pipeline that netty-socketio serves.
package com.pelsarix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Req reads a Netty request once into its method, a path without the leading slash, the query and
 * a copy of the body. Routes match it with is(), which on success keeps the "*" segments for
 * var(), and read the query, headers, token, JSON or a multipart file from it. ok, json and
 * noContent build replies, and fail wraps an error reply in an unchecked Fail that the routes
 * throw.
 */
final class Http {

    private Http() {
    }

    /** One request: method, path without the leading slash, query, headers and body. */
    static final class Req {
        final String method;
        final String path;
        private final String[] seg;
        private final Map<String, List<String>> query;
        private final FullHttpRequest raw;
        private final byte[] body;
        private final List<String> vars = new ArrayList<>();

        Req(FullHttpRequest raw) {
            this.raw = raw;
            this.method = raw.method().name();
            QueryStringDecoder decoder = new QueryStringDecoder(raw.uri());
            String p = decoder.path();
            this.path = p.startsWith("/") ? p.substring(1) : p;
            // The -1 limit keeps empty segments, so "triages/" splits into ["triages", ""] and
            // does not match the pattern "triages", which has one segment.
            this.seg = path.split("/", -1);
            this.query = decoder.parameters();
            this.body = new byte[raw.content().readableBytes()];
            raw.content().getBytes(raw.content().readerIndex(), body);
        }

        /** Matches method and path; each "*" segment is captured and read back with var(i). */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] p = pattern.split("/", -1);
            if (p.length != seg.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) found.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            vars.clear();
            vars.addAll(found);
            return true;
        }

        String var(int i) {
            return vars.get(i);
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            List<String> values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        /** The request as the clinic's log shows it: method, path, query and headers. */
        JsonObject describe() {
            JsonObject headers = new JsonObject();
            raw.headers().forEach(h -> headers.addProperty(h.getKey(), h.getValue()));
            JsonObject params = new JsonObject();
            query.forEach((k, v) -> params.addProperty(k, String.join(",", v)));
            return State.obj("method", method, "path", path, "query", params, "headers", headers);
        }

        String header(String name) {
            return raw.headers().get(name);
        }

        /** The session token: "Authorization: Bearer X" or the armor-session-token header. */
        String token() {
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) return auth.substring(7).trim();
            return header("armor-session-token");
        }

        byte[] bytes() {
            return body;
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw fail(400, "The body must be a JSON object");
        }

        /** The multipart part of the given name: {filename, contentType, bytes}, or null. */
        Upload upload(String field) {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), raw);
            try {
                InterfaceHttpData data = decoder.getBodyHttpData(field);
                if (!(data instanceof FileUpload)) return null;
                FileUpload file = (FileUpload) data;
                return new Upload(file.getFilename(), file.getContentType(), file.get());
            } catch (IOException | RuntimeException e) {
                return null;
            } finally {
                decoder.destroy();
            }
        }
    }

    record Upload(String filename, String contentType, byte[] bytes) {
    }

    /** A reply: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A failed call, thrown by the routes and turned into its reply by the server. */
    static final class Fail extends RuntimeException {
        final Reply reply;

        Fail(Reply reply) {
            // Passes no message or cause and turns off suppression and the stack trace, so
            // throwing is cheap and the reply alone carries the error.
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static Reply ok(JsonElement body) {
        return json(200, body);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8",
                State.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply noContent() {
        return new Reply(204, null, new byte[0]);
    }

    static Fail fail(int status, String message) {
        return fail(status, message, null, null);
    }

    /** The error body the SDK reads as ApiError: statusCode, error, message and details. */
    static Fail fail(int status, String message, String code, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", status);
        body.addProperty("error", HttpResponseStatus.valueOf(status).reasonPhrase());
        body.addProperty("message", message);
        if (code != null) {
            JsonObject details = new JsonObject();
            details.addProperty("code", code);
            details.addProperty("message", message);
            details.add("data", data == null ? new JsonObject() : data);
            body.add("details", details);
        }
        return new Fail(json(status, body));
    }
}
