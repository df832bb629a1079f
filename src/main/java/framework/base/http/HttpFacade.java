/*
 * Wraps one OkHttp client, either carrying a fixed header set or handed in, plus a host that
 * relative urls and Retrofit services are resolved against. Downloads come in three forms. The
 * blocking one with a listener and call holder does the work. The plain blocking one wraps its
 * IOException unchecked. The Rx one runs it inside an Observable, feeding progress to onNext and
 * the call to the emitter's cancellable. Files are written to a .part file next to the target and
 * renamed only once complete.
 */
package framework.base.http;

import cn.nordalix.network.entity.HttpDownloadResult;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of one host over OkHttp, sending the app-info headers with every
 * request, and downloads files from that host (or from absolute urls).
 */
public class HttpFacade {

    /**
     * Null when built from a client; resolve then leaves every url as given.
     */
    private final String host;
    private final OkHttpClient client;

    public HttpFacade(String host) {
        this(host, null);
    }

    public HttpFacade(String host, Map<String, String> headers) {
        this.host = host;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (headers != null && !headers.isEmpty()) {
            // Runs for every request of this client and sets each non-null header, replacing any
            // header of the same name already on the request.
            builder.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                return chain.proceed(request.build());
            });
        }
        this.client = builder.build();
    }

    public HttpFacade(OkHttpClient client) {
        this.host = null;
        // A null client is replaced by a default one without extra headers.
        this.client = client != null ? client : new OkHttpClient();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T create(Class<T> api) {
        // Retrofit needs a base url ending in a slash, so one is added when missing.
        String baseUrl = host.endsWith("/") ? host : host + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }

    /**
     * Downloads url to path and blocks until the file is complete. A path naming a directory
     * (existing, or ending in a separator) gets the url's last segment as file name. Failures
     * throw an unchecked exception.
     */
    public HttpDownloadResult download(String url, String path) {
        try {
            // The cast picks the listener overload; no progress is reported, and the call cannot
            // be cancelled from outside.
            return download(url, path, (Listener) null, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Downloads url to path on scheduler, emitting the progress as it changes (diskPath null)
     * and at the end a result with the diskPath. Disposing cancels the transfer.
     */
    public Observable<HttpDownloadResult> download(String url, String path, Scheduler scheduler) {
        Observable<HttpDownloadResult> observable = Observable.create(emitter -> {
            HttpDownloadResult result;
            try {
                // The holder hands the started call to setCancellable, so disposing the
                // subscription cancels the call and stops the blocking read.
                result = download(url, path,
                        progress -> emitter.onNext(progress), started -> emitter.setCancellable(started::cancel));
            } catch (IOException e) {
                // tryOnError drops the error if the subscriber has already disposed, such as after
                // a cancel that made the read fail.
                emitter.tryOnError(e);
                return;
            }
            emitter.onNext(result);
            emitter.onComplete();
        });
        // Without a scheduler, the download blocks the subscribing thread.
        return scheduler == null ? observable : observable.subscribeOn(scheduler);
    }

    /** Receives the progress of a download. */
    public interface Listener {
        void onProgress(HttpDownloadResult progress);
    }

    /** Receives the call of a download once it starts, to cancel it. */
    public interface CallHolder {
        void onCall(Call call);
    }

    public HttpDownloadResult download(String url, String path, Listener listener, CallHolder holder) throws IOException {
        // Passes the call out before executing it, so it can be cancelled while execute blocks.
        Call call = client.newCall(new Request.Builder().url(resolve(host, url)).build());
        if (holder != null) {
            holder.onCall(call);
        }
        // try-with-resources closes the response, and with it the body stream, on every exit.
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // Uses the url of the final request, so after a redirect the file name comes from the
            // redirected url.
            File target = target(path, response.request().url());
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // contentLength is -1 when the server sends no length; progress then stays at 0.
            long total = body.contentLength();
            long received = 0;
            // Starts at -1 so the first chunk always reports, even at 0 percent.
            int percent = -1;
            byte[] buffer = new byte[8192];
            File partial = new File(target.getPath() + ".part");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    // Whole percent of a known total, e.g. 8192 of 200000 bytes gives 819200 /
                    // 200000 = 4. A report goes out only when this number changes, not once per
                    // chunk.
                    int now = total > 0 ? (int) (received * 100 / total) : 0;
                    if (listener != null && now != percent) {
                        listener.onProgress(new HttpDownloadResult(null, now, total));
                    }
                    percent = now;
                }
            } catch (IOException | RuntimeException e) {
                // A failed transfer leaves no partial file behind, and the target itself is never
                // touched.
                partial.delete();
                throw e;
            }
            // A failed rename also deletes the part file and fails the download.
            if (!partial.renameTo(target)) {
                partial.delete();
                throw new IOException("cannot move to " + target);
            }
            // The size reported is the declared length, or the bytes actually counted when none
            // was given.
            return new HttpDownloadResult(target.getAbsolutePath(), 100, total > 0 ? total : received);
        }
    }

    /**
     * An absolute url as it is; a relative one against the host.
     */
    public static String resolve(String host, String url) {
        // Example: host "base" and url "/a.zip" give "base/a.zip"; the leading slash is dropped so
        // the separator is not doubled.
        if (url.startsWith("http://") || url.startsWith("https://") || host == null) {
            return url;
        }
        String base = host.endsWith("/") ? host : host + "/";
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static File target(String path, HttpUrl url) {
        File file = new File(path);
        // A path counts as a directory when it exists as one or ends in a separator, even if it is
        // not created yet.
        if (file.isDirectory() || path.endsWith("/") || path.endsWith(File.separator)) {
            // The last path segment is empty for a url ending in a slash; the name then falls back
            // to download.
            String name = url.pathSize() > 0 ? url.pathSegments().get(url.pathSize() - 1) : "";
            return new File(file, name.isEmpty() ? "download" : name);
        }
        return file;
    }
}
