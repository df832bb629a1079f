package com.teldaro.internal.network.delayed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import cn.nordalix.bizbase.util.TeldaRoHelper;
import cn.nordalix.combineapp.FreshStart;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpServer;
import com.teldaro.internal.network.Defaults;
import com.teldaro.internal.network.Repository;
import com.teldaro.internal.network.requests.Event;
import com.teldaro.internal.network.requests.Metadata;
import com.teldaro.internal.network.responses.Details;
import com.teldaro.internal.network.responses.EndCard;
import com.teldaro.internal.network.responses.Survey;
import com.teldaro.internal.ui.SurveyFragment;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The survey SDK's requests that fail go to the app's WorkManager queue, whose workers send them again
 * through the Retrofit API, here against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayedRequestQueueTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private volatile boolean down;

    @Rule
    public final FreshStart start = new FreshStart();

    @Before
    public void setUp() {
        // The device is online: WorkManager runs network-bound work only on a validated connection.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // WorkManager runs work only in the app's default process, which it tells by the application's
        // process name; the system sets that to the package name, Robolectric leaves it null once the
        // manifest's <application> holds a <meta-data>.
        context.getApplicationInfo().processName = context.getPackageName();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    /**
     * A server that fails the direct send of an event; the delayed resend finds the connection cut
     * until the server is back up.
     */
    private int startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (down && path.endsWith("/batch")) {
                exchange.close();
                return;
            }
            requests.add(path + " " + body);
            byte[] reply = (path.endsWith("/events") ? "{}" : "{\"vid\":\"v1\",\"questions\":[]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.endsWith("/events") ? 503 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private void configure(int port) {
        Defaults.INSTANCE.setHost("http://127.0.0.1:" + port + "/");
        Defaults.INSTANCE.setEnvironmentId("env");
        Defaults.INSTANCE.setVisitor("token", "v1");
        Defaults.INSTANCE.initialize(context);
    }

    private void sendEvent(String page) throws Exception {
        Event event = new Event("openWorkbench", false, System.currentTimeMillis(), new Metadata(page, null, null, null));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                new Repository().sendEvent(event, false, continuation));
    }

    private WorkInfo work(String queue) throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosByTag(context.getPackageName() + queue).get();
        return work.isEmpty() ? null : work.get(0);
    }

    private WorkInfo awaitWork(String queue, Predicate<WorkInfo> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            WorkInfo work = work(queue);
            if (work != null && done.test(work)) return work;
            Thread.sleep(50);
        }
        throw new AssertionError("work not done: " + work(queue));
    }

    /** The home screen configures the survey SDK as the app starts it: on the app's WorkManager, then asking for its config. */
    @Test
    public void theSurveySdkConfiguresInTheStartedApp() throws Exception {
        Defaults.INSTANCE.setHost("http://127.0.0.1:" + startServer() + "/");

        TeldaRoHelper.INSTANCE.configure(context);

        long end = System.currentTimeMillis() + 10000;
        while (requests.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(requests.toString(), !requests.isEmpty() && requests.get(0).startsWith("/1/environments/Environment ID/config "));
        assertNotNull(Defaults.INSTANCE.queue());
    }

    @Test
    public void anEventTheServerFailsIsQueuedAndRetriedUntilTheServerTakesIt() throws Exception {
        configure(startServer());
        down = true;

        sendEvent(null);

        assertTrue(requests.get(0), requests.get(0).startsWith("/1/visitors/v1/events {"));
        WorkInfo work = awaitWork(".teldaRoEvents", w -> w.getRunAttemptCount() > 0 && w.getState() != WorkInfo.State.RUNNING);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertEquals(1, requests.size());

        down = false;
        // The worker runs again once the queue's backoff (10 s) has passed.

        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(".teldaRoEvents", w -> w.getState().isFinished()).getState());
        String resend = requests.get(requests.size() - 1);
        assertTrue(resend, resend.startsWith("/1/visitors/v1/events/batch "));
        assertTrue(resend, resend.contains("\"event\":\"openWorkbench\"") && resend.contains("\"delayed\":true"));
    }

    /** A question's details keep the intro text and options the server sent, not only the message. */
    @Test
    public void aQuestionsDetailsKeepTheIntroTextAndOptionsTheServerSent() throws Exception {
        Details details = new Moshi.Builder().build().adapter(Details.class)
                .fromJson("{\"message\":\"m\",\"introText\":\"i\",\"options\":[]}");
        assertEquals("i", details.getIntroText());
        assertNotNull(details.getOptions());
    }

    /** A request too large for WorkManager's input data is dropped; an error report goes to the queue instead. */
    @Test
    public void anEventTooLargeToQueueIsDroppedAndAnErrorReportSentInItsPlace() throws Exception {
        configure(startServer());

        sendEvent(new String(new char[11000]).replace('\0', 'p'));

        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(".teldaRoError", w -> w.getState().isFinished()).getState());
        assertNull(work(".teldaRoEvents"));
        String report = requests.get(requests.size() - 1);
        assertTrue(report, report.startsWith("/1/errors ") && report.contains("eventWorkData (") && report.contains("original request dropped"));
    }

    /** A survey sheet keeps, in the state a rotation restores it from, that its having been seen was sent. */
    @Test
    public void aShownSurveyKeepsThatItsSeenEventWasSent() throws Exception {
        configure(startServer());
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SurveyFragment sheet = SurveyFragment.Companion.newInstance(new Survey(null, "v1", null, Collections.emptyList(), null, 7, "g",
                new EndCard("Thanks", null)), "#1682CE", "token");
        sheet.show(screen.getSupportFragmentManager(), "TeldaRoSurveyDialog");
        ShadowLooper.idleMainLooper();

        Bundle state = new Bundle();
        sheet.onSaveInstanceState(state);
        assertTrue(state.getBoolean("sendSurveySeen"));
    }
}
