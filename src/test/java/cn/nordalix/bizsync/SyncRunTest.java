package cn.nordalix.bizsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizsync.base.SyncControlService;
import cn.nordalix.bizsync.entity.SyncPlan;
import cn.nordalix.bizsync.entity.SyncProgress;
import cn.nordalix.bizsync.entity.SyncRow;
import cn.nordalix.bizsync.entity.SyncState;
import cn.nordalix.bizsync.util.SyncConnection;

import com.alibaba.android.arouter.core.RouteTables;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$synctest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sync run from the connection through the bound control service to its steps, reached by path
 * through ARouter, and back to the connection's listener through the service's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRunTest {

    private static final int PLAN_ID = 20;

    private Application app;
    private SyncConnection connection;
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        // The app's tables are registered by the build; the test step's table is loaded here.
        RouteTables.load(new ARouter$$Root$$synctest());

        Intent intent = new Intent(app, SyncControlService.class);
        SyncControlService service = Robolectric.setupService(SyncControlService.class);
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SyncControlService.class), binder);

        connection = new SyncConnection();
        connection.connect(app, PLAN_ID, listener, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        connection.disconnect(app);
    }

    @Test
    public void runReportsEachRowsProgressAndCompletesWhenTheLastStepEnds() throws Exception {
        connection.startSync(plan(row("a", 10, false, "/synctest/step", "/synctest/step"),
                row("b", 4, false, "/synctest/step")));

        waitFor(() -> listener.lastState != null && listener.lastState.getTotal() == 2);

        assertTrue(listener.errors.isEmpty());
        assertEquals(Integer.valueOf(10000000), last(listener.progressOf("a")));
        assertEquals(Integer.valueOf(10000000), last(listener.progressOf("b")));
        assertEquals(Boolean.FALSE, connection.isRunning(PLAN_ID));
    }

    @Test
    public void failingStepEndsTheRunAndReportsItsErrorWithTheRowBundle() throws Exception {
        connection.startSync(plan(row("a", 10, true, "/synctest/step", "/synctest/step")));

        waitFor(() -> !listener.errors.isEmpty());

        BizException error = listener.errors.get(0);
        assertNotNull(error);
        assertEquals(2, listener.errorState.getTotal());
        assertTrue(listener.errorBundle.getBoolean("FAIL"));
        // The failed row keeps the progress its step reported; it never reaches full.
        assertEquals(Integer.valueOf(5000000), last(listener.progressOf("a")));
        assertEquals(Boolean.FALSE, connection.isRunning(PLAN_ID));
    }

    private static SyncPlan plan(SyncRow... rows) {
        SyncPlan plan = new SyncPlan(PLAN_ID, 1L);
        plan.setPlanName("test");
        plan.setSyncRows(new ArrayList<>(Arrays.asList(rows)));
        return plan;
    }

    private static SyncRow row(String key, int weight, boolean fail, String... services) {
        SyncRow row = new SyncRow(key);
        row.setWeight(weight);
        row.setServiceNames(Arrays.asList(services));
        Bundle bundle = new Bundle();
        bundle.putBoolean("FAIL", fail);
        row.setRowBundle(bundle);
        return row;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.met(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("sync run did not report in time", condition.met());
    }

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
                List<Integer> values = progress.computeIfAbsent(p.getKey(), k -> new ArrayList<>());
                if (values.isEmpty() || !values.get(values.size() - 1).equals(p.getProgress())) {
                    values.add(p.getProgress());
                }
            }
        }

        @Override
        public void onError2(@NonNull BizException exception, @NonNull SyncState state, @NonNull Bundle bundle) {
            errors.add(exception);
            errorState = state;
            errorBundle = bundle;
        }

        @Override
        public void onMessage(@NonNull Bundle msgBundle) {
        }
    }
}
