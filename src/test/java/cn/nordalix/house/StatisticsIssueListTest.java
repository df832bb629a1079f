/*
 * Runs a JDK HttpServer on a system-chosen local port as the backend for the statistics screens.
 * Its one handler answers the task issue repair list path with one issue on page 1 and no rows on
 * any other page, and it keeps the query of the first-page request. Every other path gets result
 * 1. The first test checks that the list screen sends project, task and source, shows the served
 * issue, and opens the statistics issue page with its task, kind and uuid. The second checks that
 * the task statistics screen builds four tabs.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.house.domain.statistics.StatisticsTaskIssueRepair;
import cn.nordalix.house.ui.activity.statistic.StatisticsIssueListActivity;
import cn.nordalix.house.ui.activity.statistic.StatisticsViewIssueActivity;
import cn.nordalix.house.ui.activity.statistic.TaskStatisticsActivity;
import cn.nordalix.house.ui.adapter.IssueRepairAdapter;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The issue list behind a task statistic: the issues the server lists for the task and repair type are shown,
 * and a tapped one opens on the statistics issue page with its task, kind and uuid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class StatisticsIssueListTest {

    private HttpServer server;
    /**
     * Volatile because the handler writes it on the server's thread while the test reads it on its
     * own thread.
     */
    private volatile String query;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the app is given its
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"result\":1,\"message\":\"not served\"}";
            if (exchange.getRequestURI().getPath().equals("/v3/api/common_qm_statistic/task_issue_repair_list/")) {
                String q = exchange.getRequestURI().getQuery();
                // Page 1 is matched only as a whole parameter, either first in the query or
                // between ampersands. For example, "page=12&task_id=11" does not start with
                // "page=1&", so a request for page 12 is not taken for page 1.
                boolean firstPage = q.contains("&page=1&") || q.startsWith("page=1&");
                // Requests for later pages leave the recorded query alone, so the assertion sees
                // the query of the first-page load.
                query = firstPage ? q : query;
                // Later pages still report a total of 1 but carry no rows, so loading more can add
                // nothing to the one issue from page 1.
                answer = !firstPage ? "{\"result\":0,\"data\":{\"total\":1,\"issue_list\":[]}}"
                        : "{\"result\":0,\"data\":{\"total\":1,\"issue_list\":[{\"uuid\":\"u-42\",\"id\":42,\"task_id\":11,"
                        + "\"category_cls\":28,\"content\":\"Door scratched\",\"status\":30,\"category_path_name\":[\"Handover\"],"
                        + "\"check_item_path_name\":[\"Doors\"],\"area_path_name\":[\"Tower A\",\"Room 101\"]}]}}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length comes from the UTF-8 bytes, not the string, because the declared length
            // must equal the bytes written below.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app's base address carries the port the system chose.
        HouseEnv.start(11L, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
        // The app's environment is stopped first, then the server is closed with no delay.
        server.stop(0);
    }

    @Test
    public void theServersIssuesAreListedAndOpenOnTheStatisticsIssuePage() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticsIssueListActivity.launch(caller, "Waiting for repair", 5L, 11L, 0L, 2, 0L, 86_400_000L, "fhys");
        StatisticsIssueListActivity list = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.rv_issue_list);
        IssueRepairAdapter issues = (IssueRepairAdapter) rows.getAdapter();
        // Waiting for the row also means the first-page request reached the handler, so the query
        // is set by the time the next line reads it.
        HouseEnv.waitFor(() -> !issues.getData().isEmpty());

        assertTrue(query, query.contains("project_id=5") && query.contains("task_id=11") && query.contains("source=fhys"));
        assertEquals(1, issues.getData().size());
        StatisticsTaskIssueRepair issue = issues.getData().get(0);
        assertEquals("Door scratched", issue.getContent());

        // The adapter's listener is invoked directly with position 0, as a tap on the first row
        // would do.
        issues.getOnItemClickListener().onItemClick(issues, rows, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(StatisticsViewIssueActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(11L, page.getLongExtra("TASK_ID", 0));
        assertEquals(28, page.getIntExtra("CATEGORY_CLS", 0));
        assertEquals("u-42", page.getStringExtra("ISSUE_UUID"));
    }

    @Test
    public void aTaskOfTheProjectStatisticsOpensOnItsTabs() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The task is built from JSON, so its fields are filled through their serialized names,
        // such as task_id and category_cls.
        StatisticsTask task = new Gson().fromJson("{\"task_id\":11,\"name\":\"Tower A handover\",\"category_cls\":28}", StatisticsTask.class);
        TaskStatisticsActivity.start(caller, 5L, task, "fhys");
        TaskStatisticsActivity screen = HouseEnv.open(shadowOf(caller).getNextStartedActivity());

        TabHost tabs = screen.findViewById(android.R.id.tabhost);
        assertNotNull("the task's tabs are built", tabs.getTabWidget());
        // The tab host must hold exactly four tabs for the task.
        assertEquals(4, tabs.getTabWidget().getTabCount());
    }
}
