/*
 * Runs PhotoUploader, FileDownloader and HttpFacade against an HttpServer that is started before
 * each test on a free local port and stopped after it. Its handlers pick the reply from the
 * request: the upload endpoint answers by the photo text in the body, /files/ echoes its path,
 * /missing gives 404, /cut breaks off mid-body and /ping records the App-Version header. Each test
 * gathers the callbacks into lists and compares them with what the server saw and what ended up on
 * disk.
 */
package lib.core.net.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.nordalix.network.entity.FileDownloadInfo;
import cn.nordalix.network.entity.FileUploadInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import framework.base.http.HttpFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.core.net.transfer.download.DownloadFailure;
import lib.core.net.transfer.download.DownloadSuccess;
import lib.core.net.transfer.download.FileDownloadCallback;
import lib.core.net.transfer.download.FileDownloader;
import lib.core.net.transfer.upload.PhotoUploadCallback;
import lib.core.net.transfer.upload.PhotoUploader;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The uploader, the batch downloader and the HTTP facade against a server on 127.0.0.1.
 */
public class TransferTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    private String host;
    /**
     * Synchronized, since the server's handlers add to these lists on the server's own thread
     * while the test reads them.
     */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> headers = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/platform/v1/papi/app_file/upload/", exchange -> {
            String body = read(exchange.getRequestBody());
            uploads.add(body);
            // photo-b gets an HTTP 500, photo-c gets a 200 whose result is 1, photo-e gets a 200
            // with a body that is not JSON, and anything else gets a 200 with result 0.
            if (body.contains("photo-b")) {
                answer(exchange, 500, "{}");
            } else if (body.contains("photo-c")) {
                answer(exchange, 200, "{\"result\":1,\"message\":\"refused\"}");
            } else if (body.contains("photo-e")) {
                answer(exchange, 200, "<html>busy</html>");
            } else {
                answer(exchange, 200, "{\"result\":0,\"data\":{}}");
            }
        });
        server.createContext("/files/", exchange -> answer(exchange, 200, "hello " + exchange.getRequestURI().getPath()));
        server.createContext("/missing", exchange -> answer(exchange, 404, "no"));
        server.createContext("/cut", exchange -> {
            // Declares 100 bytes but sends 4 and closes, so the client sees a body cut short.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("part".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.createContext("/ping", exchange -> {
            headers.add(exchange.getRequestHeaders().getFirst("App-Version"));
            answer(exchange, 200, "pong");
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads to the end of the stream in 4 KB steps and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private FileUploadInfo file(String md5, String content) throws IOException {
        // The file is named after the md5 and holds the text that the upload handler matches on.
        File f = temp.newFile(md5 + ".jpg");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return new FileUploadInfo(md5, f.getPath());
    }

    @Test
    public void uploadSendsEachFileWithItsMd5AndTokenAndReportsWhatTheServerTook() throws IOException {
        final List<String> events = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        new PhotoUploader()
                .setHost(host)
                .setToken("tok-1")
                .setCallback(new PhotoUploadCallback() {
                    @Override
                    public void onProgress(int total) {
                        events.add("total " + total);
                    }

                    @Override
                    public void onSuccess(String md5) {
                        events.add("ok " + md5);
                    }

                    @Override
                    public void onFailure(String md5, Throwable throwable) {
                        events.add("failed " + md5);
                        errors.add(throwable);
                    }

                    @Override
                    public void onComplete(boolean success, List<String> successMd5List) {
                        events.add("complete " + success + " " + successMd5List);
                    }
                })
                .setFileList(Arrays.asList(file("a1", "photo-a"), file("b2", "photo-b"), file("c3", "photo-c"),
                        new FileUploadInfo("d4", temp.getRoot() + "/gone.jpg"), file("e5", "photo-e")))
                .build()
                .start();

        // Five files: a1 gets result 0, b2 a 500, c3 result 1, d4's file does not exist, and e5 an
        // HTML body. Only a1 counts as taken, so the batch completes with false and [a1].
        assertEquals(errors.toString(), Arrays.asList("total 5", "ok a1", "failed b2", "failed c3", "failed d4", "failed e5",
                "complete false [a1]"), events);
        // Four requests, not five: gone.jpg never reaches the server.
        assertEquals(4, uploads.size());
        String first = uploads.get(0);
        // The request body carries the photo text, the token and the md5.
        assertTrue(first.contains("photo-a") && first.contains("tok-1") && first.contains("a1"));
    }

    @Test
    public void downloadTriesTheUrlsInTurnAndReportsEachFileAndTheEnd() throws IOException {
        File dir = temp.newFolder("res");
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final List<DownloadSuccess> done = new ArrayList<>();
        final List<DownloadFailure> failed = new ArrayList<>();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        new FileDownloader()
                .setHost(host)
                .setExecutor(pool)
                .setListener(new FileDownloadCallback() {
                    @Override
                    public void onProgress(int total) {
                        events.add("total " + total);
                    }

                    @Override
                    public void onComplete(boolean success, List<DownloadSuccess> successList, List<DownloadFailure> failList) {
                        events.add("complete " + success);
                        done.addAll(successList);
                        failed.addAll(failList);
                    }
                })
                .setInfoList(Arrays.asList(
                        new FileDownloadInfo("m1", dir + "/m1", "/missing", host + "/files/m1", null),
                        new FileDownloadInfo("m2", dir + "/m2", "/missing")))
                .build()
                .start();
        // The assertions below read the callbacks' lists right after start() returns, with no
        // further wait.
        pool.shutdown();

        assertEquals(Arrays.asList("total 2", "complete false"), events);
        assertEquals(1, done.size());
        assertEquals("m1", done.get(0).getMd5());
        // The success records the URL that worked, not the first one tried.
        assertEquals(host + "/files/m1", done.get(0).getUrl());
        assertEquals("hello /files/m1", new String(Files.readAllBytes(new File(done.get(0).getPath()).toPath()), StandardCharsets.UTF_8));
        assertEquals(1, failed.size());
        assertEquals("m2", failed.get(0).getMd5());
        // The failed download leaves no file behind at m2's path.
        assertFalse(new File(dir, "m2").exists());
    }

    @Test
    public void aDownloadCutOffKeepsTheFileDownloadedBefore() throws IOException {
        File file = new File(temp.newFolder("doc"), "a.pdf");
        // The target already holds a complete file before the cut-off download starts.
        Files.write(file.toPath(), "whole".getBytes(StandardCharsets.UTF_8));
        try {
            // A response that ends short of its declared length surfaces as a RuntimeException.
            new HttpFacade(host).download("/cut", file.getPath());
            fail();
        } catch (RuntimeException expected) {
        }
        // The earlier contents survive the failed download.
        assertEquals("whole", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A Retrofit interface whose relative path "ping" resolves against the facade's host.
     */
    interface PingApi {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @Test
    public void facadeSendsTheAppInfoHeadersAndDownloadsIntoADirectoryOrFails() throws IOException {
        Map<String, String> appInfo = Collections.singletonMap("App-Version", "7.1");
        HttpFacade facade = new HttpFacade(host, appInfo);
        assertEquals("pong", facade.create(PingApi.class).ping().execute().body().string());
        // The map given to the facade arrives as a request header, as the /ping handler records.
        assertEquals(Collections.singletonList("7.1"), headers);

        File dir = temp.newFolder("apk");
        // A target ending in "/" is taken as a directory; the file takes its name from the last
        // URL segment, app.apk.
        String path = facade.download("/files/app.apk", dir.getPath() + "/", null).blockingLast().getDiskPath();
        assertEquals(new File(dir, "app.apk").getPath(), path);

        try {
            // A 404 ends the download with an error whose message holds the status code.
            facade.download("/missing", dir.getPath() + "/x", null).blockingLast();
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }
}
