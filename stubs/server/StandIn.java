/*
 * Stand-in for the app's backend server (the regional audit server, which cannot be had here).
 * Not part of the app: the tests and the start command run it beside the app, in the same JVM.
 * It listens on the host and port of the app's server_address setting, answers POST /token at the
 * root and every other path under /api/, and serves stored files back under /files/. Its data
 * live in memory (Data), loaded from seed.json at every start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandIn {
    /** One endpoint: what it answers becomes the wrapper's message; a Fail becomes result 0. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refused request: {result: 0, message: text}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A reply the handler shapes itself (status and body), as /token does. */
    public static class Raw {
        final int status;
        final String body;

        public Raw(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** An access or refresh token of one user. */
    private static class Token {
        final String userId;
        long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** Lifetime of an access token, in seconds (expires_in). */
    static final int TOKEN_SECONDS = 86399;

    public final Data data;
    /** The server's root address, as the app's server_address setting names it. */
    public final String base;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone (the SMS gateway's part). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    private StandIn(String address) throws IOException {
        URI uri = URI.create(address);
        base = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        data = new Data(this);
        SessionApi.register(this);
        ApprovalApi.register(this);
        ProgressApi.register(this);
        PublicityApi.register(this);
        SettingApi.register(this);
        MessageApi.register(this);
        AuditApi.register(this);
        RecordApi.register(this);
        RegistrationApi.register(this);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the stand-in on the given address (the app's server_address), with fresh seed data. */
    public static StandIn start(String address) throws IOException {
        return new StandIn(address);
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint under /api/ (path without the prefix); open ones need no bearer token. */
    void route(String path, boolean isOpen, Handler handler) {
        handlers.put(path, handler);
        open.put(path, isOpen);
    }

    /** Lets every access token run out, so the app's next request gets 401 and refreshes. */
    public void expireAccessTokens() {
        accessTokens.values().forEach(token -> token.expiresAt = 0);
    }

    /** The SMS code last sent to the phone, as the user reads it on the phone; null if none. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Makes a six-digit code for the phone, keeps it and "sends" it (prints it on the console). */
    String sendSms(String phone) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks the code sent to the phone; a right code is used up. */
    boolean checkSms(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** Issues a fresh access and refresh token for the user and returns the user JSON with them. */
    JsonObject login(JsonObject user) {
        String userId = user.get("Id").getAsString();
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new Token(userId, System.currentTimeMillis() + TOKEN_SECONDS * 1000L));
        refreshTokens.put(refresh, new Token(userId, Long.MAX_VALUE));
        JsonObject json = data.userJson(user);
        json.addProperty("access_token", access);
        json.addProperty("token_type", "bearer");
        json.addProperty("expires_in", TOKEN_SECONDS);
        json.addProperty("refresh_token", refresh);
        return json;
    }

    /** The user whose refresh token this is (the token is used up), or null. */
    JsonObject useRefreshToken(String refresh) {
        Token token = refreshTokens.remove(refresh == null ? "" : refresh);
        return token == null ? null : data.user(token.userId);
    }

    /** Ends every session of the user: its access and refresh tokens stop working. */
    void logout(String userId) {
        accessTokens.values().removeIf(token -> token.userId.equals(userId));
        refreshTokens.values().removeIf(token -> token.userId.equals(userId));
    }

    /** Keeps a file and returns the absolute URL it is served back from. */
    String storeFile(String name, byte[] bytes) {
        String stored = UUID.randomUUID().toString().substring(0, 8) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return fileUrl(stored);
    }

    /** The absolute URL of a stored or seed file. */
    String fileUrl(String name) {
        return base + "/files/" + name;
    }

    /** Keeps a file under a fixed name (seed images). */
    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The bytes of a stored file, or null. */
    byte[] file(String name) {
        return files.get(name);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, contentType(path));
                return;
            }
            Req req = new Req(this, exchange);
            if (path.equals("/token")) {
                reply(exchange, SessionApi.token(this, req));
                return;
            }
            String api = path.startsWith("/api/") ? path.substring("/api/".length()).trim() : "";
            Handler handler = handlers.get(api);
            if (handler == null) {
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            if (!open.get(api)) {
                Token token = accessTokens.get(req.bearer());
                if (token == null || token.expiresAt < System.currentTimeMillis()) {
                    send(exchange, 401, new byte[0], "text/plain");
                    return;
                }
                req.user = data.user(token.userId);
            }
            Object message;
            try {
                message = handler.handle(req);
            } catch (Fail fail) {
                reply(exchange, wrap(0, fail.getMessage()));
                return;
            }
            reply(exchange, message instanceof Raw ? (Raw) message : wrap(1, message));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            exchange.close();
        }
    }

    /** The common reply {result, datacount, message}; datacount is the size of a list message. */
    static Raw wrap(int result, Object message) {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("result", result);
        body.put("datacount", message instanceof List ? ((List<?>) message).size()
                : message instanceof com.google.gson.JsonArray ? ((com.google.gson.JsonArray) message).size() : 0);
        body.put("message", message);
        return new Raw(200, new Gson().toJson(body));
    }

    private static void reply(HttpExchange exchange, Raw raw) throws IOException {
        send(exchange, raw.status, raw.body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".csv") || path.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** One request: its form fields (or multipart fields and files), query and the user it runs as. */
    public static class Req {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        /** Uploaded files by part name: the file's name and its bytes. */
        public final Map<String, Upload> files = new HashMap<>();
        public final HttpExchange exchange;
        /** The logged-in user of a protected path. */
        public JsonObject user;

        Req(StandIn server, HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) parseForm(rawQuery, query);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        /** A form field, "" when missing. */
        public String get(String key) {
            return form.getOrDefault(key, "");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()) : "";
        }

        /** The logged-in user's id. */
        public String userId() {
            return user.get("Id").getAsString();
        }

        private static void parseForm(String text, Map<String, String> into) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    files.put(name, new Upload(fileName, content));
                } else if (name != null) {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    /** An uploaded file. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }
}
