package cn.nordalix.login;

import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's server, stood in for on 127.0.0.1: it answers each path with the JSON set for it (by
 * default a plain success) and keeps the form each path received. The app's host setting is pointed
 * at it.
 */
public class StandInServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, String> received = new ConcurrentHashMap<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.put(path, URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
            byte[] answer = answers.getOrDefault(path, "{\"result\":0,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        UserPreferences.setDefaultHost(host);
        CommonBizHttpService.Companion.setHost(host);
    }

    /** Lets the requests (made on the io thread) come back and their results reach the main thread. */
    public static void settle() {
        for (int i = 0; i < 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    /** The form body the path received, or null. */
    public String received(String path) {
        return received.get(path);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
