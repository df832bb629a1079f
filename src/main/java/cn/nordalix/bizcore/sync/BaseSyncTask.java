/*
 * Base for a sync run that pulls reference data (projects, teams, settings, users, areas,
 * categories, check items, attachments, file URLs) from the remote service into local services,
 * and also uploads logs and files. A subclass calls beginSync first, which creates the shared
 * executor that every request is scheduled on, then calls the sync helpers, and ends with
 * finishSuccessfully. Any request failure instead reaches reportError through SyncErrorConsumer.
 * Progress goes out as Bundles on subject under the keys BEGIN, END, SUCCESS and ERROR. The
 * syncing flag gates the helpers, and several of them block the calling thread on a CountDownLatch
 * until all their requests settle.
 */
package cn.nordalix.bizcore.sync;

import android.os.Bundle;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileUploadLogBO;
import cn.nordalix.bizbase.entity.bo.FoldFileMd5BO;
import cn.nordalix.bizbase.util.CrashReporter;
import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.CategoryAttachment;
import cn.nordalix.bizcore.db.dataobject.common.CustomLog;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog;
import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.db.dataobject.common.Team;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO;
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO;
import cn.nordalix.bizcore.entity.dto.ProjectAndTeamSettingDTO;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.CategoryAttachmentService;
import cn.nordalix.bizcore.service.base.CheckItemService;
import cn.nordalix.bizcore.service.base.FixingPresetService;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.bizcore.service.base.TeamService;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.common.CustomLogService;
import cn.nordalix.bizcore.service.common.HttpPortService;
import cn.nordalix.bizcore.service.file.FileDownloadService;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.service.file.FileUploadService;
import cn.nordalix.bizcore.sync.api.CommonBizApi;
import cn.nordalix.bizcore.sync.api.CommonBizHttpService;
import cn.nordalix.network.entity.FileDownloadInfo;
import cn.nordalix.network.entity.FileUploadInfo;
import cn.nordalix.util.common.ListUtils;

import common.base.util.log.Logger;
import lib.core.net.transfer.download.FileDownloadCallback;
import lib.core.net.transfer.download.FileDownloader;
import lib.core.net.transfer.upload.PhotoUploadCallback;
import lib.core.net.transfer.upload.PhotoUploader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Deprecated
public abstract class BaseSyncTask {
    /**
     * Static, so one pool is shared by every instance. beginSync replaces it with a new 8-thread
     * pool, and stopSync shuts down whichever pool is current at that moment.
     */
    protected static ExecutorService executor;
    protected CountDownLatch latch;

    /**
     * Set by beginSync and cleared by stopSync. Each helper checks it through isSyncing just
     * before subscribing; when it is false the request is never subscribed, so its doFinally
     * callback never runs either.
     */
    private boolean syncing = false;
    /**
     * 请求是否中断
     */
    private volatile boolean aborted = false;
    /**
     * 同步进度通知
     */
    protected PublishSubject<Bundle> subject;

    /**
     * Hold the most recently started downloader and uploader so that stopSync can cancel them.
     * They are assigned on the worker threads started by downloadFiles and uploadFiles, so they
     * stay null until those threads reach the assignment.
     */
    private FileDownloader downloadProcess = null;
    private PhotoUploader uploadProcess = null;

    protected ProjectService projectService;
    protected TeamService teamService;
    protected AreaBaseService areaBaseService;
    protected CategoryBaseService categoryBaseService;
    protected CustomLogService customLogService;
    protected FileDownloadService fileDownloadService;
    protected FileUploadService fileUploadService;
    protected FileResourceService fileResourceService;
    protected HttpPortService httpPortService;
    protected UserService userService;
    protected CategoryAttachmentService categoryAttachmentService;
    protected CheckItemService checkItemService;
    protected SettingService settingService;

    /**
     * Creates the progress subject and looks up each service through ARouter by its interface
     * class. Every protected service field is filled before any sync method can run.
     */
    protected BaseSyncTask() {
        subject = PublishSubject.create();

        projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService.class);
        teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService.class);
        areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
        categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService.class);
        customLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CustomLogService.class);
        fileDownloadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDownloadService.class);
        fileUploadService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileUploadService.class);
        fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService.class);
        httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService.class);
        userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
        categoryAttachmentService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryAttachmentService.class);
        checkItemService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService.class);
        FixingPresetService fixingPresetService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FixingPresetService.class);
        settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class);

        subject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Subclass hook that finishSuccessfully runs before it stops the sync and publishes SUCCESS.
     */
    protected abstract void doSync();

    /**
     * PublishSubject delivers onNext on the calling thread, so subscribers receive the bundle on
     * whichever thread publish is called from. That may be a pool thread when the call comes from
     * reportError.
     */
    protected void publish(Bundle bundle) {
        subject.onNext(bundle);
    }

    /**
     * Subclass hook for the first failure of a run; reportError calls it before it stops the sync.
     */
    protected abstract void onSyncError(BizException error);

    /**
     * Only the first error after beginSync is handled. The synchronized check-and-set on aborted
     * makes later errors from other concurrent requests return at once. The steps run in this
     * order: the subclass hook, stopSync (which publishes END), the crash report, and then the
     * ERROR bundle. Subscribers therefore see END before ERROR.
     */
    public final void reportError(BizException error) {
        synchronized (this) {
            if (aborted) {
                return;
            }

            aborted = true;
        }

        onSyncError(error);
        stopSync();
        CrashReporter.INSTANCE.reportNetworkError(error);
        error.printStackTrace();

        Bundle data = new Bundle();
        data.putSerializable("ERROR", error);
        publish(data);
    }

    /**
     * Resets aborted so that reportError reacts again in the new run. A fresh pool is needed
     * because stopSync shut the previous one down, and a shut-down pool rejects new tasks.
     */
    protected void beginSync() {
        Logger.info("开始同步................................");
        syncing = true;
        aborted = false;
        executor = Executors.newFixedThreadPool(8);
        Bundle data = new Bundle();
        data.putBoolean("BEGIN", true);
        publish(data);
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Runs doSync, then stopSync, then publishes SUCCESS, so subscribers get END before SUCCESS.
     */
    public final void finishSuccessfully() {
        Logger.info("同步成功");

        doSync();

        stopSync();
        Bundle data = new Bundle();
        data.putBoolean("SUCCESS", true);
        publish(data);
    }

    /**
     * Requires beginSync to have run first, because executor is dereferenced here.
     * ExecutorService.shutdown lets tasks already queued finish but rejects new ones, so later
     * Schedulers.from(executor) work cannot start. END is published on every call, including the
     * call made from reportError.
     */
    public final void stopSync() {
        syncing = false;
        if (downloadProcess != null) {
            downloadProcess.cancel();
        }
        if (uploadProcess != null) {
            uploadProcess.cancel();
        }

        executor.shutdown();
        Bundle data = new Bundle();
        data.putBoolean("END", true);
        publish(data);
    }

    /**
     * The project and team list is fetched on the shared pool. onFinish is attached with
     * doFinally, so it runs after either success or failure once the request is subscribed.
     * Failures are tagged C18.
     */
    protected void syncProjectsAndTeams(Action onFinish){
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        Single<ModuleTeamProjectDTO> ob = CommonBizHttpService.Companion.getInstance().getModuleTeamProject(Schedulers.from(executor)).doFinally(onFinish);
        if (!isSyncing()) {
            return;
        }
        ob.subscribe(new Consumer<ModuleTeamProjectDTO>() {
            @Override
            public void accept(ModuleTeamProjectDTO moduleTeamProjectDTO) {
                //同步项目
                List<Project> projects = moduleTeamProjectDTO.getProjects();
                // Projects go through replaceAllProjects and teams through saveTeams, both on the
                // pool thread that delivered the response.
                projectService.replaceAllProjects(projects);
                //同步团队
                List<Team> teams = moduleTeamProjectDTO.getTeams();
                teamService.saveTeams(teams);
            }
        }, new SyncErrorConsumer(this, "C18"));
    }

    /**
     * Team ids are joined with commas; for example, teams with ids 3 and 7 give "3,7". The
     * response carries project settings and team settings, which are saved in that order. Failures
     * are tagged C15.
     */
    protected void syncProjectSettings(String lang, List<Team> teams, Action onFinish) {
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        List<Long> teamIds = new ArrayList<>();
        for (Team team : teams) {
            teamIds.add(team.getId());
        }
        String idsString = TextUtils.join(",", teamIds);
        Single<ProjectAndTeamSettingDTO> ob = CommonBizHttpService.Companion.getInstance().getProjectAndTeamSetting(lang, idsString, Schedulers.from(executor)).doFinally(onFinish);
        if (!isSyncing()) {
            return;
        }
        ob.subscribe(new Consumer<ProjectAndTeamSettingDTO>() {
            @Override
            public void accept(ProjectAndTeamSettingDTO projectAndTeamSettingDTO) throws Exception {
                settingService.saveProjSettings(projectAndTeamSettingDTO.getProjectSettngs());
                settingService.saveTeamSettings(projectAndTeamSettingDTO.getTeamSettings());
            }
        }, new SyncErrorConsumer(this, "C15"));

    }

    /**
     * A null projectId means every locally stored project. For example, stored projects 5 and 9
     * give "5,9", while projectId 42 gives "42". Failures are tagged C11.
     */
    protected void syncUsers(Long projectId, Action onFinished){
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        List<String> projectIds = new ArrayList<>();
        if (projectId == null) {
            List<Project> projects = projectService.getAllProjects();
            for (Project project : projects) {
                projectIds.add(String.valueOf(project.getId()));
            }
        } else {
            projectIds.add(String.valueOf(projectId));
        }
        String idsString = TextUtils.join(",", projectIds);

        Single<List<User>> ob = CommonBizHttpService.Companion.getInstance().getUserList(idsString, Schedulers.from(executor)).doFinally(onFinished);
        if (!isSyncing()) {
            return;
        }
        ob.subscribe(new Consumer<List<User>>() {
            @Override
            public void accept(List<User> users) throws Exception {
                userService.saveUsers(users);
            }
        }, new SyncErrorConsumer(this, "C11"));
    }

    /**
     * Areas are saved first and then passed to downloadDrawings, so the drawing download sees the
     * stored areas. Failures are tagged C53.
     */
    protected void syncAreas(Long projectId, Action onFinish){
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        Single<List<Area>> ob = CommonBizHttpService.Companion.getInstance().getAreaList(projectId, Schedulers.from(executor)).doFinally(onFinish);
        if (!isSyncing()) {
            return;
        }
        ob.subscribe(new Consumer<List<Area>>() {
            @Override
            public void accept(List<Area> areas) throws Exception {
                areaBaseService.saveAreas(areas);
                areaBaseService.downloadDrawings(areas);
            }
        }, new SyncErrorConsumer(this, "C53"));
    }

    /**
     * The single-id, single-page-code forms wrap their arguments in lists and delegate to the
     * list/list form. A null projectId returns at once, and onFinished is not run.
     */
    protected void syncCategoryAttachments(Long projectId, int pageCode, Action onFinished) {
        if (projectId == null) {
            return;
        }
        List<Long> projectIds = new ArrayList<>();
        projectIds.add(projectId);
        syncCategoryAttachments(projectIds, pageCode, onFinished);
    }

    protected void syncCategoryAndCheckItems(Long projectId, int pageCode, Action onFinished){
        if (projectId == null) {
            return;
        }
        List<Long> projectIds = new ArrayList<>();
        projectIds.add(projectId);

        syncCategoryAndCheckItems(projectIds, pageCode, onFinished);
    }

    protected void syncCategoryAttachments(List<Long> projectIds, int pageCode, Action onFinished) {
        List<Integer> pageCodeList = new ArrayList<>();
        pageCodeList.add(pageCode);
        syncCategoryAttachments(projectIds, pageCodeList, onFinished);
    }

    protected void syncCategoryAndCheckItems(List<Long> projectIds, int pageCode, Action onFinished){
        List<Integer> pageCodeList = new ArrayList<>();
        pageCodeList.add(pageCode);
        syncCategoryAndCheckItems(projectIds, pageCodeList, onFinished);
    }

    /**
     * No null check here, unlike the int overload. projectId must not be null, because the
     * list/list form unboxes each id to long.
     */
    protected void syncCategoryAttachments(Long projectId, List<Integer> pageCodeList, Action onFinished) {
        List<Long> projectIds = new ArrayList<>();
        projectIds.add(projectId);
        syncCategoryAttachments(projectIds, pageCodeList, onFinished);
    }

    protected void syncCategoryAndCheckItems(Long projectId, List<Integer> pageCodeList, Action onFinished){
        List<Long> projectIds = new ArrayList<>();
        projectIds.add(projectId);
        syncCategoryAndCheckItems(projectIds, pageCodeList, onFinished);
    }

    /**
     * Sends one request per project and page code pair, and each request passes the update time
     * stored under "C14" for that pair. After all the requests are subscribed, the calling thread
     * blocks until each one settles, and only then runs onFinished. Failures are tagged C14.
     */
    protected void syncCategoryAttachments(List<Long> projectIds, List<Integer> pageCodeList, Action onFinished) {
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        // One count per request; for example, 2 projects and 3 page codes give 6 requests and a
        // latch of 6.
        final CountDownLatch countDownLatch = new CountDownLatch(pageCodeList.size() * projectIds.size());
        for (long projectId : projectIds) {
            for (int pageCode : pageCodeList) {
                // The stored time for this project and page code is sent with the request, keyed
                // by the request code "C14".
                long time = httpPortService.getUpdatedSecond("C14", String.valueOf(projectId), String.valueOf(pageCode));
                Single<List<CategoryAttachment>> ob = CommonBizHttpService.Companion.getInstance().getCategoryAttachmentList(projectId, pageCode, time, Schedulers.from(executor))
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                countDownLatch.countDown();
                            }
                        });
                if (!isSyncing()) {
                    return;
                }

                ob.subscribe(new Consumer<List<CategoryAttachment>>() {
                    @Override
                    public void accept(List<CategoryAttachment> categoryAttachments) throws Exception {
                        // The latch is counted down by doFinally once this consumer has finished
                        // or the request has failed.
                        categoryAttachmentService.saveOrDelete(categoryAttachments);
                        categoryAttachmentService.downloadAttachments(categoryAttachments);
                    }
                }, new SyncErrorConsumer(this, "C14"));
            }
        }
        try {
            // Waits for every doFinally countdown. An interrupt is only printed, and onFinished
            // still runs afterwards.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Subscribing to an already-completed Completable runs onFinished immediately on the
        // current thread.
        io.reactivex.Completable.complete().subscribe(onFinished);
    }

    /**
     * Mirrors syncCategoryAttachments: one request per project and page code pair, using the
     * update time stored under "C25". It blocks until all the pairs settle and then runs
     * onFinished. Failures are tagged C25.
     */
    protected void syncCategoryAndCheckItems(List<Long> projectIds, List<Integer> pageCodeList, Action onFinished){
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        final CountDownLatch countDownLatch = new CountDownLatch(projectIds.size() * pageCodeList.size());
        for (long pid : projectIds) {
            for (int pageCode : pageCodeList) {
                long time = httpPortService.getUpdatedSecond("C25", String.valueOf(pid), String.valueOf(pageCode));
                Single<CategoryAndCheckItemDTO> ob =
                        CommonBizHttpService.Companion.getInstance().getCategoryAndCheckItem(pid, pageCode, time, "",  Schedulers.from(executor))
                                .doFinally(new Action() {
                                    @Override
                                    public void run() {
                                        countDownLatch.countDown();
                                    }
                                });
                if (!isSyncing()) {
                    return;
                }

                ob.subscribe(new Consumer<CategoryAndCheckItemDTO>() {
                    @Override
                    public void accept(CategoryAndCheckItemDTO categoryAndCheckItemDTO) throws Exception {
                        // Categories are saved before check items; doFinally counts the latch down
                        // afterwards, or when the request fails.
                        categoryBaseService.saveOrDeleteCategories(categoryAndCheckItemDTO.getCategories());
                        checkItemService.saveOrDelete(categoryAndCheckItemDTO.getCheckItems());
                    }
                }, new SyncErrorConsumer(this, "C25"));
            }
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        io.reactivex.Completable.complete().subscribe(onFinished);
    }
    
    public PublishSubject<Bundle> getSubject() {
        return subject;
    }

    /**
     * The source is FixingPresetSyncSource, built with this task and the timestamp, and it runs on
     * the shared pool. Emitted strings are ignored. onFinished is passed as the onComplete action,
     * so it runs only on normal completion; an error goes to the C16 consumer instead.
     */
    protected void syncFromTimestamp(final long timestamp, Action onFinished) {
        if (!isSyncing()) {
            return;
        }
        Observable.create(new FixingPresetSyncSource(this, timestamp))
                .subscribeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new SyncErrorConsumer(this, "C16"), onFinished);
    }

    /**
     * Each uid entry may hold several comma-separated md5 values; for example, "a,b" yields two
     * candidates. Empty entries are skipped. Only md5 values whose resolved path is an existing
     * regular file are collected, and all of them are saved in one call under a log object
     * carrying apiName and target.
     */
    protected void saveFileUploadLogs(String apiName, String target, final List<String> uids) {
        FileUploadLogBO fileUploadLogBO = new FileUploadLogBO(apiName);
        fileUploadLogBO.setTarget1(target);

        List<FileResource> toUploadResources = new ArrayList<>();
        for (String uid : uids) {
            if (TextUtils.isEmpty(uid)) {
                continue;
            }
            String[] md5List = uid.split(",");
            List<String> list = Arrays.asList(md5List);
            for (String md5 : list) {
                String mPath = fileResourceService.getResourcePath(md5);
                File file = new File(mPath);
                if (file.isFile() && file.exists()) {
                    FileResource resource = new FileResource();
                    resource.setMd5(md5);
                    resource.setPath(mPath);
                    toUploadResources.add(resource);
                }
            }
        }
        fileUploadService.saveUploadLogs(toUploadResources, fileUploadLogBO);
    }

    /**
     * The download list is built on a new thread, so the caller is not blocked. Each target path
     * is the log's directory, a separator and its md5; for example, directory d and md5 m give
     * d/m. The downloader runs on the shared pool and reports through callback. It is stored in
     * downloadProcess so that stopSync can cancel it.
     */
    protected void downloadFiles(final List<FileDownloadLog> logs, final FileDownloadCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<FileDownloadInfo> downloadInfoList = new ArrayList<>();
                for (FileDownloadLog log : logs) {
                    String uid = log.getMd5();

                    String dir = log.getDir();
                    String filePath = dir + File.separator + uid;
                    String url1 = log.getUrl1();
                    String url2 = log.getUrl2();
                    String url3 = log.getUrl3();
                    FileDownloadInfo downloadInfo = new FileDownloadInfo(uid, filePath, url1, url2, url3);
                    downloadInfoList.add(downloadInfo);
                }
                FileDownloader fileDownloader = new FileDownloader();
                fileDownloader.setHttpClient(CommonBizHttpService.Companion.getHttpClient());
                fileDownloader.setListener(callback);
                fileDownloader.setInfoList(downloadInfoList);
                fileDownloader.setExecutor(executor);
                downloadProcess = fileDownloader;
                fileDownloader.build().start();
            }
        });
        thread.start();
    }

    /**
     * Runs on a new thread like downloadFiles. The uploader gets the user token, the host and the
     * shared HTTP client, and it is stored in uploadProcess so that stopSync can cancel it. No
     * executor is given to it here.
     */
    protected void uploadFiles(final List<FileUploadLog> logs, final PhotoUploadCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<FileUploadInfo> uploadInfoList = new ArrayList<>();
                for (FileUploadLog log : logs) {
                    FileUploadInfo uploadInfo = new FileUploadInfo(log.getMd5(), log.getPath());
                    uploadInfoList.add(uploadInfo);
                }
                PhotoUploader picUploader = new PhotoUploader();
                picUploader.setToken(UserPreferences.getInstance().getToken());
                picUploader.setHost(CommonBizHttpService.Companion.getHost());
                picUploader.setHttpClient(CommonBizHttpService.Companion.getHttpClient());
                picUploader.setCallback(callback);
                picUploader.setFileList(uploadInfoList);
                uploadProcess = picUploader;
                picUploader.build().start();
            }
        });
        thread.start();
    }

    /**
     * Synced logs are deleted first, and then each unsynced log is uploaded as its own request on
     * the shared pool. On success the id returned by the server is marked synced. Both success and
     * error count the latch down, so the blocking wait ends after every request settles. Failures
     * are only logged, not sent to reportError, so they do not abort the run. Requires a stored
     * user id, because it is unboxed.
     */
    protected void uploadCustomLogs(final String lang) {
        customLogService.deleteSyncedLogs();
        List<CustomLog> logs = customLogService.getUnsyncedLogs();
        Logger.info("需要上传log的数量:" + logs.size());
        if (ListUtils.isEmpty(logs)) {
            return;
        }
        if (!isSyncing()) {
            return;
        }
        final Long userId = UserPreferences.getInstance().getUserId();
        final CountDownLatch countDownLatch = new CountDownLatch(logs.size());
        for (final CustomLog log : logs) {
            Single<Long> single = CommonBizHttpService.Companion.getInstance().uploadCustomLog(lang, userId.longValue(), log, Schedulers.from(executor));
            single.subscribe(new SingleObserver<Long>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Long id) {
                    customLogService.markSynced(id);
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    countDownLatch.countDown();
                    Logger.error(e.getMessage());
                }
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the logs by extension: 2 is sent as webp, and anything else, including null, is sent
     * as extension 1. Each group is chunked into batches of 50 md5 values. For example, 120 webp
     * and 30 other files give 3 + 1 = 4 requests and a latch of 4. Each result map goes to
     * updateLogUrls, and the calling thread blocks until every batch settles. Failures are tagged
     * C01.
     */
    protected void syncFileUrls(final List<FileDownloadLog> toDownloadFileGroup) {
        CommonBizApi.Companion apiCompanion = CommonBizApi.Companion;
        List<String> webpMd5s = new ArrayList<>();
        List<String> nonWebpMd5s = new ArrayList<>();

        for (FileDownloadLog log : toDownloadFileGroup) {
            if (log.getExtension() != null && log.getExtension().equals(2)) {
                webpMd5s.add(log.getMd5());
            } else {
                nonWebpMd5s.add(log.getMd5());
            }
        }

        Logger.info("http 开始同步图片url信息,数量" + toDownloadFileGroup.size() + " webp：" + webpMd5s.size() + " 非webp:" + nonWebpMd5s.size());
        // The counts are logged before this check, so an empty input still produces one log line
        // and then returns without any request.
        if (toDownloadFileGroup.isEmpty()) {
            return;
        }

        List<FoldFileMd5BO> foldMd5List = new ArrayList<>();
        Iterable<List<String>> webpPartitions = ListUtils.partition(50, webpMd5s);
        for (List<String> md5List : webpPartitions) {
            FoldFileMd5BO md5BO = new FoldFileMd5BO();
            md5BO.setExtension(2);
            md5BO.setMd5List(md5List);
            foldMd5List.add(md5BO);
        }

        Iterable<List<String>> nonWebpPartitions = ListUtils.partition(50, nonWebpMd5s);
        for (List<String> md5List : nonWebpPartitions) {
            FoldFileMd5BO md5BO = new FoldFileMd5BO();
            md5BO.setExtension(1);
            md5BO.setMd5List(md5List);
            foldMd5List.add(md5BO);
        }

        final CountDownLatch countDownLatch = new CountDownLatch(foldMd5List.size());
        for (int i = 0; i < foldMd5List.size(); i++) {
            // Copied into a final local so that the callback can log a zero-based batch number.
            final int index = i;
            FoldFileMd5BO md5BO = foldMd5List.get(i);
            boolean isWebp = md5BO.getExtension().equals(2);
            Single<Map<String, List<String>>> ob = CommonBizHttpService.Companion.getInstance().getFileUrls(md5BO.getMd5List(), isWebp, Schedulers.from(executor))
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            countDownLatch.countDown();
                        }
                    });
            if (!isSyncing()) {
                return;
            }

            ob.subscribe(new Consumer<Map<String, List<String>>>() {
                @Override
                public void accept(Map<String, List<String>> map) throws Exception {
                    Logger.info("获取第" + index + "批文件url信息成功");
                    fileDownloadService.updateLogUrls(map);
                }
            }, new SyncErrorConsumer(this, "C01"));
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
