/*
 * Exercises the web page bridge against a local HttpServer on a free port that answers uploads and
 * keeps each upload body. Each test starts the app environment through AppEnv, builds a host
 * activity and drives the bridge or the web view's chrome client directly, then checks the
 * intents, permission decisions, upload bodies and JSON answers it produced. Server setup and
 * shutdown wrap every test, so each one sees a fresh server and an empty upload list.
 */
package cn.nordalix.publicui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import cn.nordalix.publicui.ui.activity.webview.JsBridgeWebViewActivity;
import cn.nordalix.publicui.vm.JsBridgeViewModel;
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment;
import cn.nordalix.widget.fragment.DownloadFileDialogFragment;
import cn.nordalix.bizbase.entity.TakePhotoConfig;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web page asks for a photo through the JS bridge: the camera screen opens, the photo it leaves is kept
 * for upload and sent to the server (a stand-in on 127.0.0.1), and the page reads the upload state back.
 * A page's file input offers the system camera, which writes to a file the app's FileProvider hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppEnv.App.class)
public class JsBridgeCameraTest {

    /**
     * A new server on a new port per test; tests that upload point the app at it through
     * AppEnv.start(host).
     */
    private HttpServer server;
    /**
     * Synchronized because the handler adds from the server thread while the test thread reads.
     */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/platform/v1/papi/app_file/upload/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // ISO-8859-1 maps every byte to one char, so a binary multipart body becomes a
                // string without loss and the md5 text inside it can still be searched.
                uploads.add(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            }
            byte[] ok = "{\"result\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            // Writing the result-0 envelope and then closing ends the exchange, so the upload call
            // sees success.
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void aPageFileInputGivesTheCameraAFileOfTheAppsProvider() {
        Application app = AppEnv.start();
        // CAMERA is granted up front so the chooser's camera choice leads to a capture intent
        // rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the device has shared storage, whose all-files access the page then asks for
        ShadowEnvironment.addExternalDir("sdcard");
        JsBridgeWebViewActivity page = Robolectric.buildActivity(JsBridgeWebViewActivity.class,
                new Intent(app, JsBridgeWebViewActivity.class).putExtra("COMMON_URL", "http://127.0.0.1:9/form")).setup().get();
        // The activity's first fragment holds the web view; the cast fails if another fragment
        // comes first.
        WebView webView = ((BaseJsBridgeWebViewFragment) page.getSupportFragmentManager().getFragments().get(0)).getWebView();

        // File chooser params for a single image file with capture off; the callback ignores the
        // chosen files because only the started intent is checked.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        Intent camera = shadowOf(app).getNextStartedActivity();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(app).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must be a content URI of the app's FileProvider, not a file path.
        assertEquals("content", output.getScheme());
        assertEquals("cn.nordalix.combineapp.provider", output.getAuthority());
    }

    @Test
    public void onlyAPageOfTheAppsServerGetsTheCameraAndMicrophone() {
        Application app = AppEnv.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.addExternalDir("sdcard");
        JsBridgeWebViewActivity page = Robolectric.buildActivity(JsBridgeWebViewActivity.class,
                new Intent(app, JsBridgeWebViewActivity.class).putExtra("COMMON_URL", "http://127.0.0.1:9/form")).setup().get();
        WebView webView = ((BaseJsBridgeWebViewFragment) page.getSupportFragmentManager().getFragments().get(0)).getWebView();
        // Each request below records its origin in exactly one of these lists, through grant() or
        // deny().
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        // the app's own page (on its server), then a notice page of another site the app opens, both asking for camera and microphone
        shadowOf(webView).getWebChromeClient().onPermissionRequest(mediaRequest("http://127.0.0.1:9/", granted, denied));
        shadowOf(webView).getWebChromeClient().onPermissionRequest(mediaRequest("https://notice-portal.example/", granted, denied));

        assertEquals(Collections.singletonList("http://127.0.0.1:9/"), granted);
        assertEquals(Collections.singletonList("https://notice-portal.example/"), denied);
    }

    /**
     * Asks for video and audio capture together; grant() records the origin whatever resources are
     * passed back.
     */
    private static PermissionRequest mediaRequest(String origin, List<String> granted, List<String> denied) {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { granted.add(origin); }
            public void deny() { denied.add(origin); }
        };
    }

    @Test
    public void aPhotoTakenForThePageIsUploadedAndItsStateReadBack() throws Exception {
        // Points the app's default host at the local server so the upload reaches its handler.
        AppEnv.start("http://127.0.0.1:" + server.getAddress().getPort());
        AppEnv.login(3L, "Li Lei");
        // A plain activity is enough as host: the view model only starts the camera from it and
        // reads the result.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridgeViewModel viewModel = new JsBridgeViewModel();
        List<String> answers = new ArrayList<>();
        CallBackFunction toPage = answers::add;

        viewModel.openCamera(page, "{\"id\":5}", 0L, toPage);

        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals("cn.nordalix.photo.ui.activity.CameraActivity2", camera.getComponent().getClassName());
        // what the camera leaves at the path it was given
        TakePhotoConfig config = camera.getParcelableExtra("TAKE_PHOTO_CONFIG");
        try (FileOutputStream out = new FileOutputStream(config.getPhotoPath())) {
            out.write("jpeg bytes".getBytes(StandardCharsets.UTF_8));
        }
        // Reports success with an empty intent, since the photo is already at the configured path.
        viewModel.onCameraResult(page, Activity.RESULT_OK, new Intent());

        // the page polls the upload state until the upload has ended (state 0: waiting, 1: sent, 2: failed)
        for (int i = 0; i < 100 && !answers.get(answers.size() - 1).matches(".*\"state\":[12].*"); i++) {
            Thread.sleep(50);
            viewModel.queryUploadStates("{\"ids\":[5]}", toPage);
        }
        // The first answer carries the photo's md5; if the pattern does not match, replaceAll
        // leaves the whole answer, and the later check fails.
        String md5 = answers.get(0).replaceAll(".*\"md5\":\"(\\w+)\".*", "$1");
        assertTrue(answers.get(0), answers.get(0).contains("\"isCancel\":false"));
        assertEquals(1, uploads.size());
        // The upload body contains the md5, which is why bodies are kept byte for byte.
        assertTrue(uploads.get(0).contains(md5));
        assertTrue(answers.get(answers.size() - 1), answers.get(answers.size() - 1).contains("\"state\":1"));
    }

    @Test
    public void theBackKeyLeavesTheDialogOfAFileThePageSharesDownloading() {
        // Holds the file request open so the download is still running when back is pressed; the
        // finally block releases it.
        CountDownLatch answer = new CountDownLatch(1);
        server.createContext("/files/report.pdf", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A 404 with length -1 sends no body once the latch is released.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = AppEnv.start(host);
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Arguments are the dialog text, the file URL on the local server, the cache path to write
        // to, and null.
        DownloadFileDialogFragment dialog = DownloadFileDialogFragment.Companion.newInstance("Preparing the PDF file",
                host + "/files/report.pdf", new File(app.getCacheDir(), "report.pdf").getPath(), null);
        try {
            dialog.show(page.getSupportFragmentManager(), "download");
            // Runs the main looper so the dialog is actually shown before back is pressed.
            ShadowLooper.idleMainLooper();
            dialog.requireDialog().onBackPressed();
            ShadowLooper.idleMainLooper();
            // The dialog must still exist and be showing after back while the download is pending.
            assertTrue("the download dialog closed", dialog.getDialog() != null && dialog.getDialog().isShowing());
        } finally {
            answer.countDown();
        }
    }
}
