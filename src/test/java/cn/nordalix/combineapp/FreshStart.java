package cn.nordalix.combineapp;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizbase.util.push.PushManager;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.util.common.ClickThrottle;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.teldaro.TeldaRo;
import com.teldaro.core.TeldaRoImpl;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.sync.MutexKt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The app started afresh on a clean device, for each test. Robolectric gives each test a new
 * Application and new files but keeps the classes, so what a start opens once per process (the
 * settings, the database, the push service, the router and its providers, the server API of its host, the last tap's time,
 * WorkManager and the survey SDK's configuration) would still be an earlier test's: it is dropped, the Application's start runs again, and after the test it is dropped again so
 * that no later test starts on this one's settings.
 */
public class FreshStart extends ExternalResource {
    private Application app;

    public Application app() {
        return app;
    }

    @Override
    protected void before() throws Exception {
        drop();
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
    }

    @Override
    protected void after() {
        destroyBoundServices();
        drop();
    }

    /**
     * Unbinds and destroys the services this test bound for real, as the system does when the app's process ends: a
     * bound sync service's scheduled plans would otherwise run on in later tests, pointing the app at this test's host.
     */
    public static void destroyBoundServices() {
        try {
            Map<?, ?> records = boundRecords();
            for (Object record : new ArrayList<>(records.values())) {
                if (field(record.getClass(), "service").get(record) == null) {
                    continue;
                }
                Method unbindAndDestroy = record.getClass().getDeclaredMethod("unbindAndDestroy");
                unbindAndDestroy.setAccessible(true);
                unbindAndDestroy.invoke(record);
            }
            records.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The instance of the service that the app's bindings reach, or null when none is bound. */
    static Service boundService(ComponentName component) {
        try {
            Object record = boundRecords().get(component);
            return record == null ? null : (Service) field(record.getClass(), "service").get(record);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's records of the services bound for real, by component. */
    private static Map<?, ?> boundRecords() throws ReflectiveOperationException {
        Object instrumentation = Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
        Object services = field(ShadowInstrumentation.class, "realBoundServices").get(instrumentation);
        return (Map<?, ?>) field(services.getClass(), "records").get(services);
    }

    /** Drops what an earlier start left in the process; the test helpers that start the app's parts call it first. */
    public static void drop() {
        try {
            dropStarted();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The router starts once a process: its started state and the routes and providers it holds are dropped. */
    public static void dropRouter() {
        try {
            for (String router : new String[]{"ARouter", "_ARouter"}) {
                Field hasInit = Class.forName("com.alibaba.android.arouter.launcher." + router).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void dropStarted() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{SharedPrefs.class, DbManager.class, PushManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        dropRouter();
        for (String name : new String[]{"host", "token", "instance"}) {
            Field field = CommonBizHttpService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // WorkManager starts on its first use, for the Application of that time (and its constraint trackers with it);
        // as work-testing hands each test its own, the next use starts it for this test's Application
        WorkManagerImpl.setDelegate(null);
        field(WorkManagerImpl.class, "sDefaultInstance").set(null, null);
        Trackers.setInstance(null);
        // the survey SDK configures once a process (and stays off once disabled); its blocks run one at a time in its own
        // scope, which a block that failed in an earlier test cancels, or a block waiting for that test's main thread
        // (whose looper is reset) keeps locked: they start anew, as in a new process
        TeldaRoImpl sdk = (TeldaRoImpl) field(TeldaRo.class, "$$delegate_0").get(TeldaRo.INSTANCE);
        sdk.setConfigured(false);
        field(TeldaRoImpl.class, "disabledInfo").set(sdk, null);
        field(TeldaRoImpl.class, "mutex").set(sdk, MutexKt.Mutex(false));
        field(TeldaRoImpl.class, "scope").set(sdk,
                CoroutineScopeKt.CoroutineScope((CoroutineContext) field(TeldaRoImpl.class, "dispatcher").get(sdk)));
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
