/*
 * Drives NoticeListActivity and NoticeDetailActivity against CombineEnv's local server, which
 * answers the notice list path with two notices and records each request as path, raw query and
 * body. The test reads the list, switches on the not-read filter, taps the remaining row, builds
 * the detail screen from the intent the tap started, and checks both the stored notice and the
 * request sent to the server.
 */
package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.combine.biz.service.NoticeService;
import cn.nordalix.combine.ui.activity.NoticeDetailActivity;
import cn.nordalix.combine.ui.activity.NoticeListActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reading notices: the list shows the notices the server sent, the not-read filter keeps the unread one, and
 * opening a notice marks it read here and on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CombineEnv.App.class)
public class NoticeTest {
    /**
     * New for each test and stopped by CombineEnv.finish.
     */
    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Appended to by the server thread while the test reads it, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Notice 101 has read_status 1 and notice 102 has 2, the value the test later expects for
        // a notice once read.
        answers.put("/core_srv_notify/stat/list/", "{\"result\":0,\"timestamp\":1700000100,\"data\":{\"items\":["
                + "{\"message_id\":101,\"team_id\":1,\"team_name\":\"Group\",\"title\":\"Issue assigned\",\"description\":\"Crack in wall\","
                + "\"notice_type\":1,\"app_id\":21,\"behavior_type\":1,\"report_at\":1700000000,\"read_status\":1},"
                + "{\"message_id\":102,\"team_id\":1,\"team_name\":\"Group\",\"title\":\"Task done\",\"description\":\"Floor 3 checked\","
                + "\"notice_type\":1,\"app_id\":21,\"behavior_type\":1,\"report_at\":1690000000,\"read_status\":2}]}}");
        server = CombineEnv.serve(answers, requests);
        // Must follow serve, since the default host is built from the running server's port.
        CombineEnv.start(server);
    }

    @After
    public void tearDown() throws Exception {
        CombineEnv.finish(server);
    }

    @Test
    public void theServedNoticesAreListedTheUnreadFilterKeepsOneAndOpeningItMarksItRead() throws Exception {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        // Lets the list request return and its rows be bound on the main thread.
        CombineEnv.settle();
        View screen = CombineEnv.layout(list.getWindow().getDecorView());
        assertNotNull(CombineEnv.findText(screen, "Issue assigned"));
        assertNotNull(CombineEnv.findText(screen, "Task done"));

        ((RadioButton) list.findViewById(R.id.rb_read_status_not_read)).setChecked(true);
        // Checking the radio button reloads the list; settling lets that finish before the new
        // layout.
        CombineEnv.settle();
        screen = CombineEnv.layout(list.getWindow().getDecorView());
        // Notice 102, already read, is dropped by the filter.
        assertNull(CombineEnv.findText(screen, "Task done"));
        View row = CombineEnv.findText(screen, "Issue assigned");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The tap only records the intent; the detail screen is built from it below.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail screen must run its lifecycle for the notice to be marked read.
        Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup();
        CombineEnv.settle();
        // The stored notice now carries read_status 2.
        assertEquals(Integer.valueOf(2), ARouter.getInstance().navigation(NoticeService.class).getNoticeById(101L).getRead_status());
        // The body is URL-encoded JSON, so the match looks for "message_id":101 in encoded form;
        // the full request list is the failure message.
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/core_srv_notify/stat/set_read_status/") && r.contains("%22message_id%22%3A101")));
    }
}
