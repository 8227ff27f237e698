// Stand-in for the app's backend (http://api.app.example/api/): a loopback HTTP server that takes the
// app's form POSTs under /api/, answers the JSON envelope {code, msg, time, data} (code 1 = success,
// 0 = failure whose msg the app shows, 401 = not logged in) and serves uploaded files and pages by GET.
// Each domain class registers its routes; all state is in memory. Tests point the app's host at apiBase().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Answers one API call: the full envelope, built with ok(..) / fail(..), or throws ApiError. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** Answers one GET page; null means 404. */
    public interface PageHandler {
        Page handle(Map<String, String> query);
    }

    public static class Page {
        public final String contentType;
        public final byte[] bytes;

        public Page(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Page html(String title, String body) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Page("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A failure answer thrown from a handler: code 0 (or 401) with msg. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(String msg) {
            this(0, msg);
        }

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public class Request {
        public final String path;
        public final Map<String, String> form;
        public final Map<String, Upload> files;
        public final String token;

        Request(String path, Map<String, String> form, Map<String, Upload> files, String token) {
            this.path = path;
            this.form = form;
            this.files = files;
            this.token = token;
        }

        public String param(String name) {
            return form.get(name);
        }

        /** The field's value, or ApiError(msg) when it is absent or empty. */
        public String require(String name, String msg) {
            String value = form.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(msg);
            }
            return value.trim();
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(form.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user of the token header, or null. */
        public State.User userOrNull() {
            return state.userByToken(token);
        }

        /** The user of the token header; without a live token the call fails with 401 请先登录. */
        public State.User user() {
            State.User u = userOrNull();
            if (u == null) {
                throw new ApiError(401, "请先登录");
            }
            return u;
        }

        /** The user whose id is in the field; an unknown id fails with 用户不存在. */
        public State.User userParam(String name) {
            State.User u = state.users.get(intParam(name, 0));
            if (u == null) {
                throw new ApiError("用户不存在");
            }
            return u;
        }

        /** The room of room_id; an unknown id fails with 房间不存在. */
        public State.Room room() {
            State.Room room = state.room(intParam("room_id", 0));
            if (room == null) {
                throw new ApiError("房间不存在");
            }
            return room;
        }
    }

    public final State state = new State();
    public final PushSocket socket = new PushSocket(this);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public Backend() {
        new CommonApi(this);
        new AccountApi(this);
        new HomeApi(this);
        new RoomsApi(this);
        new FeedApi(this);
        new ChatApi(this);
        new OrdersApi(this);
        new GiftApi(this);
        new WalletApi(this);
        new VrGamesApi(this);
        new VoiceroomApi(this);
        // last: it adds the guild fields to user/usercenter and the review info to user/verifyInfo of the classes above
        new MeApi(this);
    }

    /** Registers an API path (relative to /api/, matched case-insensitively). */
    public void route(String path, Handler handler) {
        routes.put(normalise(path).toLowerCase(Locale.ROOT), handler);
    }

    /** The handler registered for a path, or null (lets a later class extend an earlier answer). */
    public Handler routeOf(String path) {
        return routes.get(normalise(path).toLowerCase(Locale.ROOT));
    }

    /** Registers a GET page at an absolute path such as "/index/article". */
    public void page(String path, PageHandler handler) {
        pages.put(normalise(path).toLowerCase(Locale.ROOT), handler);
    }

    public synchronized Backend start() throws IOException {
        socket.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        socket.stop();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** What the app's IRequestServer.getHost() should answer. */
    public String apiBase() {
        return baseUrl() + "/api/";
    }

    public String lastSmsCode(String mobile) {
        synchronized (state) {
            return state.lastSmsCode(mobile);
        }
    }

    /** Sends {code:2, msg} (forced logout) to the user's socket connections. */
    public void kick(int userId, String msg) {
        socket.kick(userId, msg);
    }

    // ---- envelope helpers

    public static JsonObject ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    public static JsonObject ok(String msg) {
        return envelope(1, msg, null);
    }

    public static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        json.addProperty("time", String.valueOf(State.now()));
        json.add("data", GSON.toJsonTree(data));
        return json;
    }

    /** ok("获取成功") with the page of `all` the request asks for. */
    public static JsonObject okPage(List<?> all, Request request) {
        return ok("获取成功", pageOf(all, request));
    }

    /** The paged shape {current_page, data, last_page, per_page (String), total} of list endpoints. */
    public static Map<String, Object> pageOf(List<?> all, Request request) {
        int perPage = Math.max(1, request.intParam("list_rows", 20));
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * perPage);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("current_page", page);
        result.put("data", all.subList(from, Math.min(all.size(), from + perPage)));
        result.put("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
        result.put("per_page", String.valueOf(perPage));
        result.put("total", all.size());
        return result;
    }

    /** A path served here becomes an absolute url; absolute urls and "" stay as they are. */
    public String url(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path : (path == null ? "" : path);
    }

    /** The image as PNG bytes. */
    public static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = normalise(exchange.getRequestURI().getPath());
            if (path.equalsIgnoreCase("/api") || path.toLowerCase(Locale.ROOT).startsWith("/api/")) {
                String api = path.length() > 5 ? path.substring(5) : "";
                JsonObject answer = call(api, exchange);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Page page;
            synchronized (state) {
                State.StoredFile file = state.files.get(path);
                if (file != null) {
                    page = new Page(file.contentType, file.bytes);
                } else {
                    PageHandler handler = pages.get(path.toLowerCase(Locale.ROOT));
                    page = handler == null ? null : handler.handle(parseQuery(exchange.getRequestURI().getRawQuery()));
                }
            }
            if (page == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, page.contentType, page.bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject call(String api, HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, Upload> files = new HashMap<>();
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                parseMultipart(body, m.group(1), form, files);
            }
        } else if (body.length > 0) {
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Request request = new Request(api, form, files, exchange.getRequestHeaders().getFirst("token"));
        Handler handler = routes.get(api.toLowerCase(Locale.ROOT));
        if (handler == null) {
            return fail(0, "接口不存在: " + api);
        }
        try {
            synchronized (state) {
                return handler.handle(request);
            }
        } catch (ApiError e) {
            return fail(e.code, e.getMessage());
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Collapses repeated slashes ("/api//goldenegg/rules") and drops a trailing one. */
    static String normalise(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = header(headers, "(?:^|;)\\s*name=\"([^\"]*)\"");
            String filename = header(headers, "filename=\"([^\"]*)\"");
            if (name != null && filename != null) {
                String type = header(headers, "(?im)^content-type:\\s*(\\S+)");
                files.put(name, new Upload(filename, type != null ? type : "application/octet-stream", content));
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
