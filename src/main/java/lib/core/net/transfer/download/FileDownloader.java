/*
 * The setters fill the fields and return the same object, so calls can be chained; build() adds no
 * checks. start() turns each file into a task that runs downloadOne, which tries the file's urls
 * in order until one succeeds. Tasks share the cancelled flag, the set of running calls and two
 * synchronized result lists, since they may run on several executor threads at once. A latch sized
 * to the file count holds start() until every file has counted down once.
 */
package lib.core.net.transfer.download;

import cn.nordalix.network.entity.FileDownloadInfo;

import framework.base.http.HttpFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Downloads a list of files, each from the first of its urls that answers, on the executor (or
 * one after the other when none is set), and reports each file and the end to the listener.
 * Relative urls are resolved against the host. {@link #start()} blocks until every file is done;
 * {@link #cancel()} stops the batch from another thread.
 */
public class FileDownloader {

    private String host;
    private OkHttpClient httpClient;
    private FileDownloadCallback listener;
    /**
     * With no list set, start() reports a total of 0, the latch starts at zero, and onComplete
     * gets true (no failures, 0 successes == 0 files).
     */
    private List<FileDownloadInfo> infoList = Collections.emptyList();
    private Executor executor;
    /**
     * Volatile so that a cancel() from another thread is seen by tasks checking the flag before
     * each file and each url.
     */
    private volatile boolean cancelled;
    /**
     * A concurrent set holding only the calls in flight: each is added when it starts and removed
     * in downloadOne's finally.
     */
    private final Set<Call> calls = Collections.newSetFromMap(new ConcurrentHashMap<Call, Boolean>());

    public FileDownloader setHost(String host) {
        this.host = host;
        return this;
    }

    public FileDownloader setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public FileDownloader setListener(FileDownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    public FileDownloader setInfoList(List<FileDownloadInfo> infoList) {
        // Copied, so later changes to the caller's list do not change the batch; null becomes an
        // empty list.
        this.infoList = infoList == null ? Collections.<FileDownloadInfo>emptyList() : new ArrayList<>(infoList);
        return this;
    }

    public FileDownloader setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public FileDownloader build() {
        return this;
    }

    public void cancel() {
        cancelled = true;
        // The flag is set first, so a call that starts after this loop is cancelled by the check
        // in downloadOne's start hook.
        for (Call call : calls) {
            call.cancel();
        }
    }

    public void start() {
        // Without a listener, an empty implementation whose default methods do nothing lets the
        // rest call cb with no null checks.
        final FileDownloadCallback cb = listener != null ? listener : new FileDownloadCallback() {
        };
        final List<DownloadSuccess> successes = Collections.synchronizedList(new ArrayList<DownloadSuccess>());
        final List<DownloadFailure> failures = Collections.synchronizedList(new ArrayList<DownloadFailure>());
        // Each file counts down exactly once: in the task's finally, or at the rejected-execute
        // branch below when the task never runs.
        final CountDownLatch done = new CountDownLatch(infoList.size());
        cb.onProgress(infoList.size());
        for (final FileDownloadInfo info : infoList) {
            Runnable task = () -> {
                try {
                    downloadOne(info, cb, successes, failures);
                } finally {
                    done.countDown();
                }
            };
            if (executor == null) {
                // Without an executor, each file runs on the caller's thread in list order, so the
                // latch is already at zero when await is reached.
                task.run();
                continue;
            }
            try {
                executor.execute(task);
            } catch (RuntimeException e) {
                // An executor that throws on execute records the file as failed with the
                // exception's text, and the count is taken down here.
                fail(cb, failures, new DownloadFailure(info.getMd5(), String.valueOf(e)));
                done.countDown();
            }
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the batch cancelled; onComplete then still runs,
            // and reports false because cancelled is set.
            Thread.currentThread().interrupt();
            cancel();
        }
        // Success needs no cancel, no failure and one success per file, e.g. 3 files with 2
        // successes and 1 failure give false; the lists are passed as copies.
        cb.onComplete(!cancelled && failures.isEmpty() && successes.size() == infoList.size(),
                new ArrayList<>(successes), new ArrayList<>(failures));
    }

    private void downloadOne(FileDownloadInfo info, FileDownloadCallback cb,
                             List<DownloadSuccess> successes, List<DownloadFailure> failures) {
        if (cancelled) {
            // A file reached after cancel is reported failed with "cancelled" and gets no onStart.
            fail(cb, failures, new DownloadFailure(info.getMd5(), "cancelled"));
            return;
        }
        cb.onStart(info);
        HttpFacade http = new HttpFacade(httpClient);
        // Holds the last attempt's reason; a file with an empty url list fails with "no url".
        String message = "no url";
        for (String url : info.getUrls()) {
            if (cancelled) {
                message = "cancelled";
                break;
            }
            // A one-slot array so the start hook lambda can hand back the call it was given.
            Call[] call = new Call[1];
            try {
                // The hook registers the call so cancel() can reach it, and cancels it at once if
                // cancel() ran before it was registered.
                String path = http.download(HttpFacade.resolve(host, url), info.getPath(), null, started -> {
                    call[0] = started;
                    calls.add(started);
                    if (cancelled) {
                        started.cancel();
                    }
                }).getDiskPath();
                // The url stored is the one as listed, not the resolved one.
                DownloadSuccess success = new DownloadSuccess(info.getMd5(), path, url);
                successes.add(success);
                cb.onSuccess(success);
                return;
            } catch (Exception e) {
                // The failure only moves on to the next url; a null message becomes the text
                // "null".
                message = String.valueOf(e.getMessage());
            } finally {
                // Removed on success and failure alike, so the set keeps only calls still running.
                if (call[0] != null) {
                    calls.remove(call[0]);
                }
            }
        }
        fail(cb, failures, new DownloadFailure(info.getMd5(), message));
    }

    /**
     * Both failure paths go through here, so every failure is both listed and reported, list
     * first.
     */
    private static void fail(FileDownloadCallback cb, List<DownloadFailure> failures, DownloadFailure failure) {
        failures.add(failure);
        cb.onFail(failure);
    }
}
