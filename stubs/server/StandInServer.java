// Stand-in for the app's server (the service host that CombineAppDelegate sets and every module's Retrofit
// services call), which cannot be had: a small working replacement on 127.0.0.1, written from the app's callers
// (its Retrofit interfaces, the response classes they parse into, the result codes it checks). Its data is the seed
// files in seed/ (accounts, the group / company / project tree, the modules, each module's plainest data), kept in
// memory while it runs: what the app sends is stored and later reads return it. Each module's endpoints are one
// class beside this one (Common, House, ...), installed below. Every request is printed on one line.
//
//   java server.StandInServer <port> [seed folder]      (README: the command that starts it)
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer implements AutoCloseable {
    /** The result the app reads as an expired login (BizExceptionHelper: 401 forces a new login). */
    public static final int EXPIRED = 401;

    /** Answers one request with the data of the envelope; throws Refused for a result other than 0. */
    public interface Handler {
        Object answer(Req req) throws Exception;
    }

    /** A refusal: the envelope's result and message, as the app shows them. */
    public static class Refused extends RuntimeException {
        final int result;

        public Refused(int result, String message) {
            super(message);
            this.result = result;
        }
    }

    private final HttpServer http;
    private final File seed;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The tokens given at login, to the user's id. */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Store store;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File seed = args.length > 1 ? new File(args[1]) : null;
        StandInServer server = new StandInServer(port, seed);
        System.out.println("Stand-in server on " + server.host() + " (seed " + server.seed + ")");
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) with the seed folder (null: stubs/server/seed). */
    public StandInServer(int port, File seed) throws IOException {
        this.seed = seed != null ? seed : defaultSeed();
        store = new Store(this.seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.createContext("/", this::handle);
        Common.install(this);
        Combine.install(this);
        House.install(this);
        Building.install(this);
        KeyProcedure.install(this);
        Measure.install(this);
        Polling.install(this);
        Routing.install(this);
        Assessment.install(this);
        Collaboration.install(this);
        Document.install(this);
        Plan.install(this);
        Schedule.install(this);
        http.start();
    }

    /** The seed folder of this project, found from the working folder (the project root or one of its modules). */
    private static File defaultSeed() {
        for (String path : new String[]{"stubs/server/seed", "../stubs/server/seed"}) {
            if (new File(path).isDirectory()) {
                return new File(path);
            }
        }
        throw new IllegalStateException("no stubs/server/seed under " + new File("").getAbsolutePath());
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The files served under /files/ besides the uploads (stubs/server/files). */
    public File filesFolder() {
        return new File(seed.getParentFile(), "files");
    }

    /** Back to the seed data: what was sent, the tokens given and the files kept are dropped. */
    public synchronized void reset() throws IOException {
        store.reload();
        tokens.clear();
        files.clear();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    /** An endpoint that needs the token of a logged-in user. */
    public void on(String path, Handler handler) {
        if (handlers.put(key(path), handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** An endpoint open without a login (login, codes, registration, the app's configuration). */
    public void open(String path, Handler handler) {
        on(path, handler);
        open.put(key(path), true);
    }

    /** A web page the app opens on the service host: a plain page saying what it stands for. */
    public void page(String path, String standsFor) {
        pages.put(key(path), standsFor);
    }

    /** Gives the token to the user and returns it. */
    public String login(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** Keeps the bytes of an uploaded file and returns the url that serves them back. */
    public String keepFile(String name, byte[] bytes) {
        String stored = files.size() + 1 + "-" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^\\w.-]", "_"));
        files.put(stored, bytes);
        return host() + "/files/" + stored;
    }

    private static String key(String path) {
        String key = path.startsWith("/") ? path : "/" + path;
        return key.endsWith("/") && key.length() > 1 ? key.substring(0, key.length() - 1) : key;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            String key = key(path);
            if (pages.containsKey(key)) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + pages.get(key)
                        + "</h1><p>A page of the stand-in server: the real server shows this here.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                System.out.println(exchange.getRequestMethod() + " " + path + " page");
                return;
            }
            Handler handler = handlers.get(key);
            if (handler == null) {
                System.out.println(exchange.getRequestMethod() + " " + path + " no such endpoint");
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(exchange);
            Long user = tokens.get(req.token());
            // an upload may name its user by the key user_id_[<enterprise>_]<id> alone: a user logged in here
            String idKey = req.params.getOrDefault("user_id_key", "");
            if (user == null && idKey.startsWith("user_id_")) {
                Long keyed = Long.valueOf(idKey.substring(idKey.lastIndexOf('_') + 1));
                user = tokens.containsValue(keyed) ? keyed : null;
            }
            req.userId = user;
            JsonObject envelope = new JsonObject();
            if (user == null && !open.containsKey(key)) {
                envelope.addProperty("result", EXPIRED);
                envelope.addProperty("message", "Your login has expired, please log in again");
                req.note("refused: no valid token");
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = handler.answer(req);
                    }
                    envelope.addProperty("result", 0);
                    envelope.addProperty("message", "success");
                    envelope.add("data", Json.tree(data == null ? new JsonObject() : data));
                    req.answered(envelope.get("data"));
                } catch (Refused refused) {
                    envelope.addProperty("result", refused.result);
                    envelope.addProperty("message", refused.getMessage());
                    req.note("refused " + refused.result + ": " + refused.getMessage());
                }
            }
            envelope.addProperty("timestamp", store.now());
            send(exchange, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println(req.line());
        } catch (Exception e) {
            System.out.println(exchange.getRequestMethod() + " " + path + " failed: " + e);
            e.printStackTrace(System.out);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = files.get(name);
        File seeded = new File(filesFolder(), name);
        if (bytes == null && seeded.isFile() && !name.contains("..")) {
            bytes = Files.readAllBytes(seeded.toPath());
        }
        System.out.println("GET /files/" + name + (bytes == null ? " no such file" : " served " + bytes.length + " bytes"));
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            send(exchange, 200, type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
