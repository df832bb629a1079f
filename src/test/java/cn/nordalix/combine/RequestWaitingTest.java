/*
 * Checks how the join-request waiting screen reacts to each organization state. Each test starts a
 * local HttpServer through CombineEnv with a map of answers by path and a list of the paths asked.
 * refreshWith puts the state to answer for org_status, builds the screen, taps refresh and lets
 * the work settle before returning the screen. The tests then read whether it is finishing and
 * with which result code, or which path was asked.
 */
package cn.nordalix.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.nordalix.combine.ui.activity.register.RequestWaitingActivity;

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
 * Waiting for a join request: the refresh asks the server for the organization state; a request still
 * waiting keeps the screen, a rejected one (a group to create) closes it with result 15, a settled one
 * with result 14.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CombineEnv.App.class)
public class RequestWaitingTest {
    private HttpServer server;
    /**
     * Path to response body; refreshWith adds the org_status answer after the server has started.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * A list that can be appended to from another thread while the test thread reads it.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CombineEnv.serve(answers, requests);
        CombineEnv.start(server);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server so the next test starts its own.
        CombineEnv.finish(server);
    }

    private RequestWaitingActivity refreshWith(String state) throws InterruptedException {
        // The state is wrapped in the envelope the app reads, with result 0 around the data.
        answers.put("/uc/app_org/org_status/", "{\"result\":0,\"data\":" + state + "}");
        RequestWaitingActivity waiting = Robolectric.buildActivity(RequestWaitingActivity.class).setup().get();
        waiting.findViewById(R.id.tv_refresh_status).performClick();
        // Lets the request go out and its answer be handled before the caller checks the screen.
        CombineEnv.settle();
        return waiting;
    }

    @Test
    public void aRejectedRequestClosesTheWaitWithTheRejectedResult() throws Exception {
        RequestWaitingActivity waiting = refreshWith("{\"request_waiting\":false,\"group_create_need\":true,\"init_need\":false}");
        assertTrue(waiting.isFinishing());
        assertEquals(15, shadowOf(waiting).getResultCode());
    }

    @Test
    public void aSettledRequestClosesTheWaitWithTheJoinedResult() throws Exception {
        RequestWaitingActivity waiting = refreshWith("{\"request_waiting\":false,\"group_create_need\":false,\"init_need\":false}");
        assertTrue(waiting.isFinishing());
        assertEquals(14, shadowOf(waiting).getResultCode());
    }

    @Test
    public void aRequestStillWaitingKeepsTheScreen() throws Exception {
        RequestWaitingActivity waiting = refreshWith("{\"request_waiting\":true}");
        assertFalse(waiting.isFinishing());
        // The first recorded path; startsWith allows a query string after it.
        assertTrue(requests.get(0).startsWith("/uc/app_org/org_status/"));
    }
}
