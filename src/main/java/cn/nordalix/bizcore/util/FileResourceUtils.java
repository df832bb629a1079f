/*
 * Resolves files identified by md5 into local paths. The resolve methods ask the common service
 * for download URLs, download the first URL for each md5 into dir with downloadFile, and block the
 * calling thread on a CountDownLatch until the success or error callback has run. Results pass
 * back through static fields that are shared by all calls. downloadToDiskPath is a plain download
 * to a path the caller chooses.
 */
package cn.nordalix.bizcore.util;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.network.entity.HttpDownloadResult;
import cn.nordalix.network.util.HttpException;
import cn.nordalix.util.common.ListUtils;
import io.reactivex.functions.Consumer;
import common.base.util.log.Logger;
import framework.base.http.HttpFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class FileResourceUtils {

    private static List<String> downloadedPaths;

    private static String resultPath = "";

    public static String resolveFilePath(final String md5, final String dir, final boolean isSmallImage) {
        // Cleared first so that a missing URL or a failed request returns "" rather than the path
        // left by the previous call.
        resultPath = "";
        final CountDownLatch latch = new CountDownLatch(1);
        List<String> md5s = new ArrayList<>();
        md5s.add(md5);
        // Schedulers.trampoline() is passed so the service can run on the calling thread; the
        // latch waits either way, whether the callbacks fire during subscribe or later.
        CommonBizHttpService.Companion.getInstance().getFileUrls(md5s, isSmallImage, io.reactivex.schedulers.Schedulers.trampoline())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> stringListMap) throws Exception {
                        List<String> list = stringListMap.get(md5);
                        if (!ListUtils.isEmpty(list)) {
                            // Only the first URL listed for the md5 is used.
                            String url = list.get(0);
                            resultPath = downloadFile(md5, dir, url);
                        }
                        // Counted down whether or not a URL was found, so the await below always
                        // returns after the success callback.
                        latch.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(throwable.getMessage());
                        latch.countDown();
                    }
                });
        try {
            // On interruption the stack trace is printed and whatever resultPath holds at that
            // moment is returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Also turns a null path from the download result into "".
        return TextUtils.isEmpty(resultPath) ? "" : resultPath;
    }

    public static List<String> resolveFilePaths(final List<String> md5s, final String dir, boolean isSmallImage) {
        downloadedPaths = new ArrayList<>();
        // One count per md5; an empty list means a count of 0, so await returns at once with an
        // empty result. md5s must not be null.
        final CountDownLatch latch = new CountDownLatch(md5s.size());
        CommonBizHttpService.Companion.getInstance().getFileUrls(md5s, isSmallImage, io.reactivex.schedulers.Schedulers.trampoline())
                .subscribe(new Consumer<Map<String, List<String>>>() {
                    @Override
                    public void accept(Map<String, List<String>> stringListMap) throws Exception {
                        for (String md5 : md5s) {
                            List<String> list = stringListMap.get(md5);
                            if (!ListUtils.isEmpty(list)) {
                                String url = list.get(0);
                                String path = downloadFile(md5, dir, url);
                                if (!TextUtils.isEmpty(path)) {
                                    // Only non-empty paths are kept, so the result can be shorter
                                    // than md5s; its order follows md5s.
                                    downloadedPaths.add(path);
                                }
                            }
                            // Counted down for every md5, including ones with no URL or a failed
                            // download, so the count reaches 0 once the loop ends.
                            latch.countDown();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(throwable.getMessage());
                        // no file will be handled any more, release every pending count
                        while (latch.getCount() > 0) {
                            latch.countDown();
                        }
                    }
                });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Returns the static list itself, which the next call to this method replaces.
        return downloadedPaths;
    }

    public static String downloadFile(String md5, String dir, String url) {
        // The file is named by its md5, e.g. dir "/data/files" and md5 "abc" give
        // "/data/files/abc".
        String diskPath = dir + File.separator + md5;
        // Wraps the service's shared HTTP client in a new HttpFacade for each call.
        HttpFacade httpClient = new HttpFacade(CommonBizHttpService.Companion.getHttpClient());
        try {
            HttpDownloadResult result = httpClient.download(url, diskPath);
            List<FileResource> fileResources = new ArrayList<>();
            FileResource fileResource = new FileResource();
            fileResource.setPath(result.getDiskPath());
            fileResource.setUrl(url);
            fileResource.setMd5(md5);
            fileResources.add(fileResource);
            // Builds a FileResource record for the download and passes it to deleteFileResources
            // on the service that ARouter looks up.
            com.alibaba.android.arouter.launcher.ARouter serviceProvider = com.alibaba.android.arouter.launcher.ARouter.getInstance();
            FileResourceService fileResourceService = serviceProvider.navigation(FileResourceService.class);
            fileResourceService.deleteFileResources(fileResources);
            return result.getDiskPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike downloadFile, the target path is used as given, HttpException reaches the caller, and
     * no FileResource is recorded.
     */
    public static String downloadToDiskPath(String diskPath, String url) throws HttpException {
        HttpFacade httpClient = new HttpFacade(CommonBizHttpService.Companion.getHttpClient());
        return httpClient.download(url, diskPath).getDiskPath();
    }
}
