/*
 * Serves the my task list path from a local JDK HttpServer with three tasks: task 11 of project 5
 * and kind 28, task 12 of project 6, and task 13 of project 5 but kind 26. Any other path is
 * answered with result 1. Opening the module with team 3 and project 5 must make exactly one
 * request and list task 11 alone. Task 12 must still be kept where TaskService can find it.
 */
package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.preference.SyncPreferences;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.ui.adapter.HouseTaskListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Opening the house module from the workbench (its route with the team and project) pulls the user's tasks
 * from the server, keeps them, and lists the project's tasks of the module's kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class TaskListTest {

    private HttpServer server;
    /**
     * Atomic because the handler increments it on the server's thread while the test reads it.
     */
    private final AtomicInteger taskRequests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"result\":1,\"message\":\"not served\"}";
            if (exchange.getRequestURI().getPath().equals("/houseqm/v3/papi/houseqm/my_task_list/")) {
                // Each request is counted, so the test can check that opening the module asks the
                // server only once.
                taskRequests.incrementAndGet();
                answer = "{\"result\":0,\"data\":{\"task_list\":["
                        + "{\"task_id\":11,\"project_id\":5,\"name\":\"Tower A handover\",\"category_cls\":28,\"root_category_key\":\"r1\",\"delete_at\":0},"
                        + "{\"task_id\":12,\"project_id\":6,\"name\":\"Other project\",\"category_cls\":28,\"root_category_key\":\"r1\",\"delete_at\":0},"
                        + "{\"task_id\":13,\"project_id\":5,\"name\":\"Other kind\",\"category_cls\":26,\"root_category_key\":\"r2\",\"delete_at\":0}]}}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The app is pointed at the port the system picked for the server.
        HouseEnv.start(7L, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
        server.stop(0);
    }

    @Test
    public void openingTheModuleListsTheProjectsTasksPulledFromTheServer() throws Exception {
        // The module is opened for team 3 and project 5. Of the three served tasks, task 12
        // belongs to another project and task 13 is of another kind, so only task 11 should be
        // listed.
        Activity main = HouseEnv.openModule("fhys", 3L, 5L);
        RecyclerView list = main.findViewById(R.id.rv_task);
        HouseTaskListAdapter tasks = (HouseTaskListAdapter) list.getAdapter();
        HouseEnv.waitFor(() -> !tasks.getData().isEmpty());

        // A count of one shows the list was filled by a single pull.
        assertEquals(1, taskRequests.get());
        assertEquals(1, tasks.getData().size());
        assertEquals("Tower A handover", tasks.getItem(0).getName());
        // Task 12 is left off the list because it belongs to project 6, yet it is stored along
        // with the other tasks the server sent.
        HouseTask kept = ARouter.getInstance().navigation(TaskService.class).getTaskById(12L);
        assertNotNull("every task the server sent is kept", kept);
    }
}
