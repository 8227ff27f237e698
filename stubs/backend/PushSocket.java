// Stand-in for the app's backend (http://api.app.example/api/): its push socket. A plain TCP server on
// loopback speaking newline-delimited JSON (UTF-8), as com.elvevan.qqxq.socket.SocketClient does: its
// login frame {"type":"login","user_id":..,"token":..} ties the connection to the token's user; its
// heartbeat {"type":"ping","user_id":..} needs no answer and binds nothing. The server sends
// {"code":0,"msg":...} (shown as a toast) and {"code":2,"msg":...} (forced logout).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts loopback connections on a free port, giving each its own daemon reader thread. Any
 * received JSON object whose token State resolves to a user binds that connection to the user, and
 * a later such line rebinds it; other lines are ignored. kick and toast push frames to every
 * connection bound to the user. kick clears the binding before sending, so later toasts and
 * connectionCount skip that connection. A failed write or an ended stream closes the connection
 * and removes it from the list.
 */
public class PushSocket {

    private class Connection {
        final Socket socket;
        /** 0 until a frame names the user; back to 0 once the connection was kicked. */
        volatile int userId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void send(JsonObject frame) {
            try {
                synchronized (this) {
                    OutputStream out = socket.getOutputStream();
                    out.write((frame + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Backend backend;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    PushSocket(Backend backend) {
        this.backend = backend;
    }

    void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Connection c = new Connection(server.accept());
                    connections.add(c);
                    Thread reader = new Thread(() -> read(c), "backend-socket-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sends {code:2, msg} to every connection of the user; they stop counting as the user's. */
    public void kick(int userId, String msg) {
        for (Connection c : connections) {
            if (c.userId == userId) {
                c.userId = 0;
                c.send(frame(2, msg));
            }
        }
    }

    /** Sends {code:0, msg} (a toast) to every connection of the user. */
    public void toast(int userId, String msg) {
        for (Connection c : connections) {
            if (c.userId == userId) {
                c.send(frame(0, msg));
            }
        }
    }

    /** How many connections are tied to the user (for tests waiting for the app to connect). */
    public int connectionCount(int userId) {
        int n = 0;
        for (Connection c : connections) {
            if (c.userId == userId) {
                n++;
            }
        }
        return n;
    }

    private void read(Connection c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                bind(c, line.trim());
            }
        } catch (IOException ignored) {
        } finally {
            c.close();
        }
    }

    private void bind(Connection c, String line) {
        JsonObject json;
        try {
            JsonElement element = JsonParser.parseString(line);
            if (!element.isJsonObject()) {
                return;
            }
            json = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!json.has("token") || !json.get("token").isJsonPrimitive()) {
            return;
        }
        synchronized (backend.state) {
            State.User user = backend.state.userByToken(json.get("token").getAsString());
            if (user != null) {
                c.userId = user.id;
            }
        }
    }

    private static JsonObject frame(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }
}
