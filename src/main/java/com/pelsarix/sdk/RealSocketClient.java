/*
 * Wraps a Socket.IO client socket built once from builder settings and forwards its lifecycle
 * events to registered ConnectionListener objects. The Builder collects the URL, path,
 * reconnection, security and forceNew switches, an optional OkHttpClient and an optional auth
 * token. build() hands these to the private constructor, which creates the socket at once, limited
 * to the websocket transport. connect() attaches the internal event handlers on its first call and
 * then opens the socket. After each connect or reconnect, the token, if one is set, is emitted as
 * an authenticate event before listeners are notified, and a connecting flag tracks progress
 * between connect(), retry attempts and the terminal events.
 */
package com.pelsarix.sdk;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

final class RealSocketClient implements SocketClient {

    /**
     * Event name under which the token payload is emitted after every connect and reconnect.
     */
    private static final String EVENT_AUTHENTICATE = "authenticate";
    /**
     * Incoming event that handleUnauthorized reports to listeners as a connection error.
     */
    private static final String EVENT_UNAUTHORIZED = "unauthorized";

    /**
     * Only the URL is required; the defaults keep forceNew, reconnection and security on, use the
     * "/socket.io/" path, and set no token and no OkHttpClient, in which case buildSocket leaves
     * the library's own HTTP stack in place.
     */
    static final class Builder {

        private boolean forceNew = true;
        private boolean reconnect = true;
        private boolean enableSecurity = true;
        private OkHttpClient okHttpClient;
        private final String url;
        private String path = "/socket.io/";
        private JSONObject authToken = null;

        Builder(String url) {
            if (StringUtils.isNullOrEmpty(url)) {
                throw new IllegalArgumentException("The url must not be null or empty.");
            }
            this.url = url;
        }

        Builder autoReconnection(boolean autoReconnection) {
            this.reconnect = autoReconnection;
            return this;
        }

        SocketClient build() {
            return new RealSocketClient(this);
        }

        Builder enableSecurity(boolean enableSecurity) {
            this.enableSecurity = enableSecurity;
            return this;
        }

        Builder forceNew(boolean forceNew) {
            this.forceNew = forceNew;
            return this;
        }

        Builder okHttpClient(OkHttpClient okHttpClient) {
            if (okHttpClient == null) throw new IllegalArgumentException("okHttpClient == null");
            this.okHttpClient = okHttpClient;
            return this;
        }

        Builder path(String path) {
            if (StringUtils.isNullOrEmpty(path)) {
                throw new IllegalArgumentException("The path must not be null or empty.");
            }
            this.path = path;
            return this;
        }

        Builder token(String token) {
            // A null token clears any earlier one; otherwise the string is wrapped as a JSON
            // object under the "token" key, which is the payload handleConnect and handleReconnect
            // emit.
            this.authToken = token != null ? createAuthToken(token) : null;
            return this;
        }

        private JSONObject createAuthToken(String authToken) {
            final JSONObject token = new JSONObject();
            try {
                token.put("token", authToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return token;
        }
    }

    private final String url;
    private final OkHttpClient okHttpClient;
    private final boolean forceNew;
    private final boolean reconnect;
    private final boolean enableSecurity;
    private final String path;
    private final JSONObject authToken;
    private final Socket socket;

    private boolean connecting = false;
    private boolean listenersRegistered = false;
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();

    /**
     * Values are copied out of the builder, so changing the builder afterwards does not affect
     * this client; the socket is created here rather than in connect(), and a malformed URL
     * surfaces as a RuntimeException at build time.
     */
    private RealSocketClient(Builder builder) {
        this.url = builder.url;
        this.okHttpClient = builder.okHttpClient;
        this.forceNew = builder.forceNew;
        this.reconnect = builder.reconnect;
        this.enableSecurity = builder.enableSecurity;
        this.path = builder.path;
        this.authToken = builder.authToken;

        try {
            this.socket = buildSocket();
        } catch (URISyntaxException e) {
            throw new RuntimeException("Socket build failed");
        }
    }

    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        if (connectionListener == null) {
            throw new IllegalArgumentException("Connection listener must not be null.");
        }
        // Duplicates are not rejected, so a listener added twice receives every callback twice.
        connectionListeners.add(connectionListener);
    }

    @Override
    public void connect() {
        // The flag is raised only when the socket is not already connected, so calling connect()
        // on a live socket does not report a pending connection; the event handlers clear it
        // again.
        if (!socket.connected()) {
            this.connecting = true;
        }

        // Listeners are registered only on the first call; the socket is reused, so its handlers
        // stay attached across disconnect and later connect calls.
        if (!listenersRegistered) {
            setupListeners();
            listenersRegistered = true;
        }
        socket.connect();
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * While the socket is not connected the event is dropped here and nothing is queued.
     */
    @Override
    public void emit(String event, Object data) {
        if (isConnected()) {
            socket.emit(event, data);
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void removeConnectionListener(ConnectionListener connectionListener) {
        // ArrayList.remove drops only the first occurrence, and removing a listener that was never
        // added does nothing.
        this.connectionListeners.remove(connectionListener);
    }

    @Override
    public void subscribe(String event, Emitter.Listener listener) {
        // These handlers attach straight to the socket and are kept apart from the
        // ConnectionListener list; the same listener instance must be passed to unsubscribe to
        // detach it.
        this.socket.on(event, listener);
    }

    @Override
    public void unsubscribe(String event, Emitter.Listener listener) {
        this.socket.off(event, listener);
    }

    // Private methods

    private Socket buildSocket() throws URISyntaxException {
        final IO.Options options = new IO.Options();
        options.reconnection = this.reconnect;
        options.secure = this.enableSecurity;
        options.forceNew = this.forceNew;
        options.path = this.path;
        // Restricting transports to websocket means no polling fallback is tried.
        options.transports = new String[]{"websocket"};
        // One supplied OkHttpClient serves as both the HTTP call factory and the WebSocket
        // factory, so its configuration applies to both kinds of connection.
        if (okHttpClient != null) {
            options.callFactory = okHttpClient;
            options.webSocketFactory = okHttpClient;
        }
        return IO.socket(url, options);
    }

    private void handleConnect() {
        // The token goes out before listeners are told, so authentication is sent before any
        // listener reacts to the connection; emit only sends it because the socket reports
        // connected at this point.
        this.connecting = false;
        if (authToken != null) {
            emit(EVENT_AUTHENTICATE, authToken);
        }
        for (ConnectionListener listener: connectionListeners) {
            listener.onConnected();
        }
    }

    private void handleConnectError() {
        this.connecting = false;
        for (ConnectionListener listener: connectionListeners) {
            listener.onConnectionError();
        }
    }

    private void handleDisconnect() {
        this.connecting = false;
        for (ConnectionListener listener: connectionListeners) {
            listener.onDisconnected();
        }
    }

    private void handleReconnect() {
        // Follows the same order as handleConnect but ends with onReconnected, so the token is
        // sent again after every automatic reconnection.
        this.connecting = false;
        if (authToken != null) {
            emit(EVENT_AUTHENTICATE, authToken);
        }
        for (ConnectionListener listener: connectionListeners) {
            listener.onReconnected();
        }
    }

    private void handleReconnecting() {
        // Runs before each automatic retry and keeps isConnecting() true until another handler
        // clears it.
        this.connecting = true;
    }

    private void handleUnauthorized() {
        // A rejected token reaches listeners through onConnectionError, the same callback used for
        // transport failures, so they cannot tell the two apart.
        this.connecting = false;
        for (ConnectionListener listener: connectionListeners) {
            listener.onConnectionError();
        }
    }

    private void setupListeners() {
        // Reconnection events come from the Manager returned by socket.io(), while connect, error,
        // disconnect and unauthorized are socket events; calling this twice would double every
        // callback, which the listenersRegistered guard in connect() prevents.
        socket.io().on("reconnect", args -> handleReconnect())
                .on("reconnect_attempt", args -> handleReconnecting());

        socket.on(Socket.EVENT_CONNECT, args -> handleConnect())
                .on(Socket.EVENT_CONNECT_ERROR, args -> handleConnectError())
                .on(Socket.EVENT_DISCONNECT, args -> handleDisconnect())
                .on(EVENT_UNAUTHORIZED, args -> handleUnauthorized());
    }
}
