package cn.nordalix.keyprocedure;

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
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server on this machine: answers each path with the data a test set for it (in the
 * server's envelope), and keeps the requests it got. Its data is a project of team 10 with one big task,
 * one inspection lot in one area, one category with one check item, and one task whose worker and checker
 * groups hold the logged-in user.
 */
public class StandInServer {
    public static final long USER_ID = 9L;
    public static final long TEAM_ID = 10L;
    public static final long PROJECT_ID = 100L;
    public static final long TASK_ID = 50L;

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());

    public static synchronized StandInServer get() {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance;
    }

    private StandInServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::answer);
        server.start();
        reset();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Back to the project's data; the requests kept are dropped. */
    public void reset() {
        requests.clear();
        data.clear();
        put("/uc/app_api/new_group_home/", "{\"groups\":[{\"team_id\":10,\"team_name\":\"Group\",\"parent_team_id\":0,\"participate\":1}],"
                + "\"projects\":[{\"delete_at\":0,\"id\":100,\"name\":\"Tower A\",\"team_id\":10,\"participate\":1,\"app_ids\":[1]}]}");
        put("/uc/app_api/user_in_project/", "{\"items\":[{\"delete_at\":0,\"id\":9,\"user_name\":\"lee\",\"real_name\":\"Lee\"}]}");
        put("/area/v1/papi/area/list/", "{\"items\":[{\"delete_at\":0,\"id\":1,\"project_id\":100,\"father_id\":0,\"name\":\"Building 1\",\"path\":\"/\",\"type\":1}]}");
        put("/core_srv_category/info/check_item_v3/", "{\"categories\":[{\"delete_at\":0,\"id\":31,\"key\":\"c1\",\"father_key\":\"\",\"path\":\"/\","
                + "\"team_id\":10,\"order\":\"1\",\"name\":\"Foundation\"}],"
                + "\"check_items\":[{\"delete_at\":0,\"id\":41,\"key\":\"i1\",\"father_key\":\"\",\"path\":\"/\",\"team_id\":10,\"order\":\"1\","
                + "\"category_key\":\"c1\",\"name\":\"Rebar spacing\"}]}");
        put("/core_srv_check_item/check_item/fixing_preset_app/app_list_fixing_preset/", "{\"items\":[],\"last_id\":-1}");
        put("/v3/api/key_procedure/category_property/", "{\"items\":[]}");
        put("/v3/api/key_procedure/check_item_property/", "{\"items\":[]}");
        put("/v3/api/info/inspection_lot/", "{\"inspection_lot\":[{\"delete_at\":0,\"id\":5,\"project_id\":100,\"name\":\"Lot 1\",\"area_ids\":\",1,\","
                + "\"area_path_and_ids\":\"/1/\"}]}");
        put("/v3/api/key_procedure/data_big_task_list/", "{\"big_task_list\":[{\"delete_at\":0,\"id\":7,\"project_id\":100,\"name\":\"Main works\"}]}");
        put("/v3/api/key_procedure/data_task_role_group_list/", "{\"task_role_group\":[{\"delete_at\":0,\"id\":20,\"project_id\":100,\"big_task_id\":7,"
                + "\"name\":\"Workers\"},{\"delete_at\":0,\"id\":21,\"project_id\":100,\"big_task_id\":7,\"name\":\"Checkers\"}],"
                + "\"user_in_role_group\":[{\"delete_at\":0,\"id\":1,\"project_id\":100,\"big_task_id\":7,\"group_id\":20,\"user_id\":9,\"role_type\":10},"
                + "{\"delete_at\":0,\"id\":2,\"project_id\":100,\"big_task_id\":7,\"group_id\":21,\"user_id\":9,\"role_type\":20}]}");
        put("/v3/api/key_procedure/data_my_task_list/", "{\"last_id\":0,\"task_list\":[{\"id\":50,\"project_id\":100,\"big_task_id\":7,"
                + "\"inspection_lot_id\":5,\"category_key\":\"c1\",\"category_path_and_key\":\"/c1/\",\"work_status\":1,\"check_status\":1,"
                + "\"spot_check_status\":1,\"check_reject_count\":0,\"spot_check_reject_count\":0,\"worker_group_id\":20,"
                + "\"checker_group_id\":21,\"spot_checker_group_id\":22,\"update_at\":1700000000,\"delete_at\":0}]}");
        for (String list : new String[]{"issue_list", "issue_list_log:issue_log_list", "record_list", "record_log_list",
                "work_task_list", "work_task_log_list", "complete_record_list", "complete_record_log_list",
                "check_record_log_list:check_record_list"}) {
            String path = list.split(":")[0];
            String field = list.contains(":") ? list.split(":")[1] : path;
            put("/v3/api/key_procedure/data_" + path + "/", "{\"last_id\":0,\"" + field + "\":[]}");
        }
    }

    public void put(String path, String dataJson) {
        data.put(path, dataJson);
    }

    /** The form fields (decoded) of the requests made to the path, in order. */
    public List<String> requestsTo(String path) {
        List<String> bodies = new ArrayList<>();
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
        requests.add(new String[]{path, URLDecoder.decode(body.isEmpty() && query != null ? query : body, "UTF-8")});
        String dataJson = data.containsKey(path) ? data.get(path) : "{}";
        byte[] bytes = ("{\"result\":0,\"message\":\"ok\",\"timestamp\":1700000000,\"data\":" + dataJson + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
