// Stands in for the Pager backend (which can't be had here): the stand-in Pager server. One port on
// 127.0.0.1 serves the SDK's HTTP paths, the clinic's paths and Socket.IO (Engine.IO 3, as
// socket.io-client 1.0.2 speaks it, through netty-socketio).
package com.pelsarix.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.scheduler.CancelableScheduler;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Start it in a test with {@code StubServer.start(0)} (a free port; {@link #baseUrl()} is the
 * address for the manifest's PAGER_CONFIG_BASE_URL), act as the clinic with {@link #clinic} and end
 * it with {@link #stop()}; or run {@link #main} with {@code --port N}.
 */
public final class StubServer {

    private static final String ROOM = "patient:";
    private static final ObjectMapper JACKSON = new ObjectMapper();
    private static StubServer running;

    private final int port;
    private final State state;
    private final SocketIOServer io;
    private final PagerRoutes pager;
    private final ClinicRoutes clinic;

    private StubServer(int requestedPort) {
        port = requestedPort == 0 ? freePort() : requestedPort;
        state = new State(baseUrl(), this::emit);
        pager = new PagerRoutes(state);
        clinic = new ClinicRoutes(state);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(32 * 1024 * 1024);
        config.setMaxFramePayloadLength(1024 * 1024);
        io = new SocketIOServer(config);
        releaseDefaultInitializer();
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "pager-http", new HttpHandler());
            }
        });
        // The SDK authenticates its socket with the session token; its events then reach the patient.
        io.addEventListener("authenticate", Map.class, (client, data, ack) -> {
            String patientId;
            synchronized (state) {
                patientId = state.sessions.get(String.valueOf(data.get("token")));
            }
            if (patientId == null) {
                client.sendEvent("unauthorized", JACKSON.createObjectNode().put("message", "Invalid token"));
                client.disconnect();
                return;
            }
            client.set("patient", patientId);
            client.joinRoom(ROOM + patientId);
            client.sendEvent("authenticated");
        });
        io.addEventListener("isTyping", Map.class, (client, data, ack) -> typing(client, data));
        io.start();
    }

    /** Starts the server on the port (0 = a free one); one server runs at a time. */
    public static synchronized StubServer start(int port) {
        if (running != null) throw new IllegalStateException("The stand-in server is already running");
        running = new StubServer(port);
        return running;
    }

    /** Stops the running server, if any (Netty's graceful shutdown takes a few seconds). */
    public static synchronized void stop() {
        if (running != null) {
            running.io.stop();
            running = null;
        }
    }

    /** Whether a socket of the patient has authenticated, so the clinic's events reach it. */
    public boolean listening(String patientId) {
        return !io.getRoomOperations(ROOM + patientId).getClients().isEmpty();
    }

    /** Ends the patient's sockets from the server's side (a Socket.IO disconnect, which the client does not retry). */
    public void disconnect(String patientId) {
        io.getRoomOperations(ROOM + patientId).disconnect();
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT/": the configuration's base URL and the one it hands back. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * Calls a clinic path in-process, as a test acting as the clinic would over HTTP: POST with the
     * JSON body, or GET when it is null; e.g. clinic("triages/" + id + "/state", "{\"state\":\"chat\"}").
     * Returns the JSON reply; a failed call throws IllegalStateException with the error body.
     */
    public String clinic(String path, String json) {
        FullHttpRequest request = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1,
                json == null ? HttpMethod.GET : HttpMethod.POST, "/clinic/" + path,
                Unpooled.copiedBuffer(json == null ? "" : json, StandardCharsets.UTF_8));
        try {
            Http.Reply reply = dispatch(new Http.Req(request));
            String body = new String(reply.body, StandardCharsets.UTF_8);
            if (reply.status >= 400) throw new IllegalStateException(reply.status + " " + body);
            return body;
        } finally {
            request.release();
        }
    }

    public static void main(String[] args) {
        int port = 8080;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
        }
        StubServer server = start(port);
        State s = server.state;
        System.out.println("Stand-in Pager server on " + server.baseUrl() + " (port " + server.port() + ")");
        System.out.println("API key " + s.apiKey + ", tenant " + s.tenant + "; clinic paths under "
                + server.baseUrl() + "clinic/ (GET clinic/state)");
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
    }

    /** The server builds a default initializer that this one replaces; its timer is released here. */
    private void releaseDefaultInitializer() {
        try {
            Field initializer = SocketIOServer.class.getDeclaredField("pipelineFactory");
            Field scheduler = SocketIOChannelInitializer.class.getDeclaredField("scheduler");
            initializer.setAccessible(true);
            scheduler.setAccessible(true);
            ((CancelableScheduler) scheduler.get(initializer.get(io))).shutdown();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void emit(String patientId, String event, JsonObject payload) {
        try {
            io.getRoomOperations(ROOM + patientId).sendEvent(event, JACKSON.readTree(State.GSON.toJson(payload)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void typing(SocketIOClient client, Map<?, ?> data) {
        String patientId = client.get("patient");
        if (patientId == null) return;
        synchronized (state) {
            State.Triage t = state.triages.get(String.valueOf(data.get("triageId")));
            if (t != null && t.patient.equals(patientId)) t.patientTyping = Boolean.TRUE.equals(data.get("isTyping"));
        }
    }

    /** Answers every HTTP request outside /socket.io/ from the routes; the rest goes on to Socket.IO. */
    private final class HttpHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            try {
                Http.Reply reply = dispatch(new Http.Req(request));
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
                if (reply.type != null) response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type);
                reply.headers.forEach((k, v) -> response.headers().set(k, v));
                HttpUtil.setContentLength(response, reply.body.length);
                boolean keepAlive = HttpUtil.isKeepAlive(request);
                HttpUtil.setKeepAlive(response, keepAlive);
                if (keepAlive) ctx.writeAndFlush(response);
                else ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            } finally {
                request.release();
            }
        }
    }

    private Http.Reply dispatch(Http.Req r) {
        try {
            Http.Reply reply;
            synchronized (state) {
                if (!r.path.startsWith("clinic/")) {
                    state.requests.addLast(r.describe());
                    if (state.requests.size() > 200) state.requests.removeFirst();
                }
                reply = r.path.startsWith("clinic/") ? clinic.handle(r) : pager.handle(r);
            }
            return reply != null ? reply : Http.fail(404, "No path " + r.method + " " + r.path).reply;
        } catch (Http.Fail f) {
            return f.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Http.fail(500, String.valueOf(e)).reply;
        }
    }
}
