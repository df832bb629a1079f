/*
 * An end-to-end Robolectric test of a sync run. setUp starts a local HttpServer on a free port
 * whose one context counts each request and answers it with the current answer string. It then
 * points the default host at that server and connects a SyncConnection while Robolectric binds
 * real services. Each test sets answer, starts a plan whose rows list step route paths, and polls
 * until the listener reports the expected state or error. tearDown disconnects, destroys the bound
 * services, restores the binding property and stops the server.
 */
package cn.nordalix.bizsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.nordalix.bizcore.BizcoreTestApplication;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizsync.entity.SyncPlan;
import cn.nordalix.bizsync.entity.SyncProgress;
import cn.nordalix.bizsync.entity.SyncRow;
import cn.nordalix.bizsync.entity.SyncState;
import cn.nordalix.bizsync.util.SyncConnection;
import cn.nordalix.combineapp.FreshStart;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A sync run from the connection through the bound control service to the app's sync steps, reached
 * by path through ARouter, against a server on 127.0.0.1, and back to the connection's listener
 * through the service's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class SyncRunTest {

    /**
     * One id shared by connect, every plan and isRunning, so all refer to the same run.
     */
    private static final int PLAN_ID = 20;
    /**
     * Route paths of the sync steps, reached through ARouter when a row runs.
     */
    private static final String PROJECT_STEP = "/bizsync/sync/project";
    private static final String UPLOAD_STEP = "/bizsync/sync/resource/upload";

    private Application app;
    private HttpServer server;
    /**
     * requests is written on the server's thread and read by the test thread, hence atomic. answer
     * is volatile for the same reason in the other direction.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String answer;
    private SyncConnection connection;
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/uc/app_api/new_group_home/", exchange -> {
            requests.incrementAndGet();
            // Each test sets answer before startSync, so it is in place before the first request.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 body rather than its character count, so a
            // non-ASCII answer still gets the right Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UserPreferences.setDefaultHost("http://127.0.0.1:" + server.getAddress().getPort());

        // Robolectric binds the service the manifest declares, handing it the connection's intent.
        System.setProperty("robolectric.bindRealServices", "true");
        connection = new SyncConnection();
        connection.connect(app, PLAN_ID, listener, null);
        // Idling the main looper runs the callbacks the binding posted before any test starts a
        // plan.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        connection.disconnect(app);
        FreshStart.destroyBoundServices();
        // The property is cleared only after the services are destroyed, so later tests go back to
        // Robolectric's default binding.
        System.clearProperty("robolectric.bindRealServices");
        server.stop(0);
    }

    @Test
    public void runGoesThroughEveryRowsStepsSavesTheirDataAndReportsEachRowFull() throws Exception {
        // Every project step gets this same reply: one project, 7, in team 3.
        answer = "{\"result\":0,\"data\":{\"projects\":[{\"id\":7,\"name\":\"Tower 7\",\"team_id\":3,\"participate\":1}],"
                + "\"groups\":[{\"team_id\":3,\"team_name\":\"Team 3\"}]}}";

        // Row a: the projects, then the upload of its files (none are waiting); row b: the projects.
        connection.startSync(plan(row("a", PROJECT_STEP, UPLOAD_STEP), row("b", PROJECT_STEP)));
        // The wait ends on the first state reported with a total of 2, the number of rows.
        waitFor(() -> listener.lastState != null && listener.lastState.getTotal() == 2);

        assertTrue(listener.errors.isEmpty());
        // Two requests means one per project step; the upload step in row a sends none to this
        // context.
        assertEquals(2, requests.get());
        // Each row's last progress must be 10000000, the full value in these reports.
        assertEquals(Integer.valueOf(10000000), last(listener.progressOf("a")));
        assertEquals(Integer.valueOf(10000000), last(listener.progressOf("b")));
        assertEquals("Tower 7", ARouter.getInstance().navigation(ProjectService.class).getProjectName(7L));
        // Comparing with Boolean.FALSE also fails if isRunning gives null.
        assertEquals(Boolean.FALSE, connection.isRunning(PLAN_ID));
    }

    @Test
    public void refusedRequestEndsTheRunAndReportsItsErrorWithTheRowBundle() throws Exception {
        // A result of 1 with a message is refused, and the error below carries code E207 with the
        // message as its hint.
        answer = "{\"result\":1,\"message\":\"refused\"}";

        connection.startSync(plan(row("a", PROJECT_STEP), row("b", PROJECT_STEP)));
        waitFor(() -> !listener.errors.isEmpty());

        BizException error = listener.errors.get(0);
        assertEquals("E207", error.getCode());
        assertEquals("refused", error.getHintMsg());
        assertEquals(2, listener.errorState.getTotal());
        // The error comes with the failing row's bundle, so its ROW entry tells row a from row b.
        assertEquals("a", listener.errorBundle.getString("ROW"));
        // The run stops at the failing row: the next row's step never asks the server.
        assertEquals(1, requests.get());
        // Row b may have reported no progress at all or only some below full; either shows it did
        // not complete.
        assertTrue(listener.progressOf("b").isEmpty() || last(listener.progressOf("b")) < 10000000);
        assertEquals(Boolean.FALSE, connection.isRunning(PLAN_ID));
    }

    private static SyncPlan plan(SyncRow... rows) {
        SyncPlan plan = new SyncPlan(PLAN_ID, 1L);
        plan.setPlanName("test");
        plan.setSyncRows(new ArrayList<>(Arrays.asList(rows)));
        return plan;
    }

    private static SyncRow row(String key, String... services) {
        SyncRow row = new SyncRow(key);
        row.setWeight(10);
        row.setModuleName("plan");
        row.setServiceNames(Arrays.asList(services));
        Bundle bundle = new Bundle();
        bundle.putString("ROW", key);
        // This bundle is what onError hands back, with the row key under ROW.
        row.setRowBundle(bundle);
        return row;
    }

    private static <T> T last(List<T> list) {
        // The list must not be empty, or get throws IndexOutOfBoundsException; that is why the row
        // b check tests isEmpty first.
        return list.get(list.size() - 1);
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Polls up to 1000 times 10 ms apart, about ten seconds, idling the main looper each time so
     * the service's broadcasts reach the listener. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("sync run did not report in time", condition.met());
    }

    /**
     * Its callbacks run while the main looper is idled on the test thread, so plain fields are
     * enough.
     */
    private static class Listener implements SyncConnection.Listener {
        final Map<String, List<Integer>> progress = new HashMap<>();
        final List<BizException> errors = new ArrayList<>();
        SyncState lastState;
        SyncState errorState;
        Bundle errorBundle;

        List<Integer> progressOf(String key) {
            List<Integer> values = progress.get(key);
            return values == null ? new ArrayList<>() : values;
        }

        @Override
        public void onStateChanged(@NonNull SyncState state) {
            lastState = state;
        }

        @Override
        public void onProgress(@NonNull List<? extends SyncProgress> list) {
            for (SyncProgress p : list) {
                // Each report for a key is appended, so a key's list keeps its progress in arrival
                // order and the last entry is the latest.
                progress.computeIfAbsent(p.getKey(), k -> new ArrayList<>()).add(p.getProgress());
            }
        }

        @Override
        public void onError(@NonNull BizException exception, @NonNull SyncState state, @NonNull Bundle bundle) {
            errors.add(exception);
            errorState = state;
            errorBundle = bundle;
        }

        /**
         * Messages are ignored, since neither test checks them.
         */
        @Override
        public void onMessage(@NonNull Bundle msgBundle) {
        }
    }
}
