/*
 * Answers HTTP requests on a free local port for the polling tests: every path falls to answer(),
 * which records the request, wraps the JSON set for that path in the server's result envelope, and
 * marks refused paths with result 1. One instance per JVM is made lazily by get() and never
 * stopped, so tests share it and call reset() first, as PollingTestBase does before each test. The
 * seeded data must agree with itself: the check-item keys c1 and c2 match the category keys, and
 * every id matches the constants below.
 */
package cn.nordalix.polling;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server on this machine: answers each path with the data a test set for it (in the server's
 * envelope), and keeps the requests it got. Its data is one patrol task group of team 10 with one task of
 * project 100, whose supervisor and checker is the logged-in user, with two top categories.
 */
public class StandInServer {
    /**
     * The id that every user entry and staff entry in the seeded data carries, so the tests can
     * log in as this user.
     */
    public static final long USER_ID = 9L;
    public static final long TEAM_ID = 10L;
    public static final long PROJECT_ID = 100L;
    public static final long TASK_ID = 5L;
    /**
     * Path prefixes end with a slash, so an endpoint name is appended directly, e.g. TASKS +
     * "issue_list/".
     */
    static final String TASKS = "/oapi/v3/xunjian/task/";
    static final String MEASURE = "/oapi/v3/xunjian/measure_app/";

    /**
     * Created on the first get() call; get() is synchronized so two test threads cannot start two
     * servers.
     */
    private static StandInServer instance;

    private final HttpServer server;
    /**
     * Concurrent because answer() runs on the HttpServer's dispatcher thread while tests call
     * put() from the test thread.
     */
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    /**
     * Each entry is {path, decoded body or query}; the list is synchronized for the same
     * cross-thread reason as data.
     */
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    public static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() {
        try {
            // Port 0 lets the system choose a free port, which host() reads back after binding.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The "/" context matches every request path, so unknown paths are still recorded and
        // answered.
        server.createContext("/", this::answer);
        server.start();
        // Seeds the default data so a server is usable on the very first get().
        reset();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the task's data; the requests kept are dropped. */
    public void reset() {
        requests.clear();
        data.clear();
        refused.clear();
        // Clearing first means data, refusals and requests left by an earlier test are gone before
        // the defaults are written again.
        put(TASKS + "task_group_list/", "{\"task_group_list\":[{\"id\":1,\"name\":\"Spring patrol\",\"team_ids\":\"10\","
                + "\"project_ids\":\"100\",\"start_time\":1700000000,\"end_time\":1800000000}]}");
        put(TASKS + "all_task_list/", "{\"task_list\":[{\"task_id\":5,\"project_id\":100,\"team_id\":10,\"task_group_id\":1,"
                + "\"task_name\":\"Patrol March\",\"area_ids\":\"\",\"start_time\":1700000000,\"end_time\":1800000000,\"status\":1}]}");
        put(TASKS + "get_task_staff/", "{\"staff_list\":[{\"id\":1,\"user_id\":9,\"role_type\":3,\"task_id\":5,\"project_id\":100},"
                + "{\"id\":2,\"user_id\":9,\"role_type\":1,\"task_id\":5,\"project_id\":100}]}");
        put(MEASURE + "user_in_task/", "{\"items\":[{\"id\":9,\"user_name\":\"lee\",\"real_name\":\"Lee\"}]}");
        put(TASKS + "top_check_item_list/", "{\"item\":[{\"task_id\":5,\"key\":\"c1\",\"name\":\"Fire safety\",\"task_type\":0,"
                + "\"area_flag\":0,\"checker\":\"9\",\"status\":1,\"weight\":60},{\"task_id\":5,\"key\":\"c2\",\"name\":\"Site order\","
                + "\"task_type\":0,\"area_flag\":0,\"checker\":\"9\",\"status\":1,\"weight\":40}]}");
        // what the common step of a sync fetches: the project's users and areas, the two categories, no presets
        put("/uc/app_api/user_in_project/", "{\"items\":[{\"delete_at\":0,\"id\":9,\"user_name\":\"lee\",\"real_name\":\"Lee\"}]}");
        put("/area/v1/papi/area/list/", "{\"items\":[{\"delete_at\":0,\"id\":1,\"project_id\":100,\"father_id\":0,\"name\":\"Building 1\","
                + "\"path\":\"/\",\"type\":1}]}");
        put("/core_srv_category/info/check_item_v3/", "{\"categories\":[{\"delete_at\":0,\"id\":31,\"key\":\"c1\",\"father_key\":\"\","
                + "\"path\":\"/\",\"team_id\":10,\"order\":\"1\",\"node_status\":0,\"name\":\"Fire safety\"},{\"delete_at\":0,\"id\":32,\"key\":\"c2\","
                + "\"father_key\":\"\",\"path\":\"/\",\"team_id\":10,\"order\":\"2\",\"node_status\":0,\"name\":\"Site order\"}],\"check_items\":[]}");
        put("/core_srv_check_item/check_item/fixing_preset_app/app_list_fixing_preset/", "{\"items\":[],\"last_id\":-1}");
        // what the patrol step of a sync fetches for a category: nothing recorded yet
        put(MEASURE + "fetch_measure_rules/", "{\"measure_rule_items\":[]}");
        put(MEASURE + "fetch_measure_zones/", "{\"measure_zone_items\":[]}");
        put(MEASURE + "fetch_measure_zone_results/", "{\"measure_zone_result_items\":[]}");
        put(TASKS + "check_item_detail_list/", "{\"items\":[]}");
        put(TASKS + "get_item_score_rule/", "{\"items\":[]}");
        put(TASKS + "issue_list/", "{\"issue_list\":[],\"last_id\":0}");
        put(TASKS + "issue_log_list/", "{\"issue_log_list\":[],\"last_id\":0}");
    }

    /**
     * A later put() for the same path replaces the earlier answer; the string goes in as the
     * envelope's data value, so it must be valid JSON.
     */
    public void put(String path, String dataJson) {
        data.put(path, dataJson);
    }

    /** The path is answered with the server's refusal (result 1) from now on. */
    public void refuse(String path) {
        // A refusal stays until reset(); the data for the path is still sent, only the result
        // field changes.
        refused.add(path);
    }

    /** The form fields or query (decoded) of the requests made to the path, in order. */
    public List<String> requestsTo(String path) {
        List<String> bodies = new ArrayList<>();
        // Iterating a synchronized list needs the list's own lock, or a request arriving meanwhile
        // could break the loop.
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[0].equals(path)) {
                    bodies.add(request[1]);
                }
            }
        }
        return bodies;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        // The body is used unless it is empty and a query exists, so form posts log their fields
        // and GETs their query; e.g. "?a=1&b=x%20y" is logged as "a=1&b=x y". URLDecoder also
        // turns '+' into a space.
        requests.add(new String[]{path, URLDecoder.decode(body.isEmpty() && query != null ? query : body, "UTF-8")});
        // A path with no data set gets an empty object rather than a missing data field.
        String dataJson = data.containsKey(path) ? data.get(path) : "{}";
        String result = refused.contains(path) ? "1" : "0";
        byte[] bytes = ("{\"result\":" + result + ",\"message\":\"ok\",\"timestamp\":1700000000,\"data\":" + dataJson + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // HTTP status is always 200; refusal shows only in the result field. The length is the
        // byte count, which differs from the string length for non-ASCII text.
        exchange.sendResponseHeaders(200, bytes.length);
        // Closing the response stream ends the exchange; without it the client would wait for more
        // bytes.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until end of stream, so a body of any size is collected before decoding as UTF-8.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
