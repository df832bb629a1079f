/*
 * Drives an IssueDescView for issue, record and log descriptions, and saves new issues. Each load
 * method fetches a ShowDescInfo list from a manager or helper singleton, stores it in descInfoList
 * and pushes it to the view. getDescInfoList and fillPhotoPaths then work on that same list, so a
 * load call should come before them. The save methods hand SaveIssueInfo and SaveDescInfo to
 * record or issue managers and mutate the one info object for each point or task. Photo paths are
 * resolved on an io scheduler, and the results come back on the main thread.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.common.FileResource;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCompleteRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProIssue;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProRecord;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.file.FileResourceService;
import cn.nordalix.bizcore.util.FileResourceUtils;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CheckRecordLogManager;
import cn.nordalix.keyprocedure.manager.CompleteRecordManager;
import cn.nordalix.keyprocedure.manager.IssueManager;
import cn.nordalix.keyprocedure.manager.KeyProRecordManager;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.keyprocedure.manager.TaskRoleHelper;
import cn.nordalix.keyprocedure.manager.WorkRecordHelper;
import cn.nordalix.keyprocedure.domain.biz.SaveDescInfo;
import cn.nordalix.keyprocedure.domain.biz.SaveIssueInfo;
import cn.nordalix.keyprocedure.domain.biz.ShowDescInfo;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.NetworkUtil;
import cn.nordalix.util.common.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class IssueDescPresenterImpl implements IssueDescPresenter {
    private final IssueDescView view;

    /**
     * Starts empty and is replaced whole by each load call. getDescInfoList returns this same
     * instance, so a caller holding it sees the photo paths fillPhotoPaths writes later, until the
     * next load swaps the list.
     */
    private List<ShowDescInfo> descInfoList = new ArrayList<>();
    /**
     * Resolved through ARouter when the presenter is built. It is used only by fillPhotoPaths, to
     * look files up by md5.
     */
    private FileResourceService fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);

    public IssueDescPresenterImpl(IssueDescView view) {
        this.view = view;
    }

    @Override
    public List<ShowDescInfo> getDescInfoList() {
        return descInfoList;
    }

    @Override
    public void showDeadline(Context context, Integer status, Long issueDeadline) {
        // Statuses 3, 4 and 5 show only the formatted deadline and leave the overdue flag as the
        // view last had it.
        if (status != null
                && (status == 3
                || status == 4
                || status == 5)) {
            view.showDeadlineText(DateUtil.formatDate(issueDeadline));
            return;
        }
        // day is the signed day count from server time to the deadline, negative once the deadline
        // has passed. issueDeadline must be non-null here because it is unboxed.
        long day = DateUtil.daysBetween(new Date(ServerTimeHelper.getServerTimeMillis()), new Date(issueDeadline));
        StringBuilder times = new StringBuilder();
        String timeInfo = "";
        // Weeks are shown only for positive multiples of 7. Day 14 gives week 2, while day -7
        // fails day >= 7 and falls to the day branch with abs 7.
        if (day >= 7 && day % 7 == 0) {
            long week = day / 7;
            timeInfo = context.getString(R.string.week2, String.valueOf(week));
        } else if (day == 0) {
            timeInfo = context.getString(R.string.today);
        } else {
            long days = Math.abs(day);
            timeInfo = context.getString(R.string.day2, String.valueOf(days));
        }
        if (day == 0) {//整改截止日期是当日
            times.append(timeInfo);
        } else if (day < 0) {//整改截止日期在当日前时，按逾期来处理
            // For a past deadline the day or week text is wrapped in the overdue string. For
            // example, day -3 formats day2 with 3, then exceed2 with that text.
            times.append(context.getString(R.string.exceed2, timeInfo));
        } else {
            times.append(timeInfo);
        }

        // The absolute date follows the relative text inside full-width parentheses.
        times.append("（");
        times.append(DateUtil.formatDate(issueDeadline));
        times.append("）");
        view.showDeadlineText(times.toString());
        // Since day <= 1 covers 1, 0 and all negatives, the overdue flag is set for tomorrow and
        // today as well as for past deadlines.
        if (day <= 1) {
            view.setOverdue(true);
        } else {
            view.setOverdue(false);
        }
    }

    @Override
    public Integer resolveStatus(Integer status, Long deadline) {
        // Statuses 0, 3, 4 and 5 pass through unchanged. Any other value, including null, is
        // derived from the deadline instead.
        if (status != null
                && (status == 0
                || status == 3
                || status == 4
                || status == 5)) {
            return status;
        }
        // A deadline of 0 yields 1 and any other value yields 2. For example, status 1 with
        // deadline 0 returns 1. deadline must be non-null because equals is called on it.
        return deadline.equals(0L) ? 1 : 2;
    }

    @Override
    public void loadPhotos(final Context context, final List<String> photoKeyList, final int requestCode) {
        // Without a network it only shows a toast: loading is never shown and the view gets no
        // photo callback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.no_network));
            return;
        }
        view.showLoading();
        Single.create(new SingleOnSubscribe<List<String>>() {
            @Override
            public void subscribe(SingleEmitter<List<String>> emitter) throws Exception {
                // Runs on the io scheduler. An exception thrown while resolving the directory or
                // paths is routed to the error consumer below.
                String resourceDir = FileDirs.getResourceDir(context, "gongxu", 1, 1);

                List<String> thumbPhotoPathList = FileResourceUtils.resolveFilePaths(photoKeyList, resourceDir, true);
                emitter.onSuccess(thumbPhotoPathList);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> thumbPhotoPathList) throws Exception {
                        // Back on the main thread, the view gets the resolved paths with the
                        // caller's requestCode. fillPhotoPaths then runs, and loading is hidden
                        // only after that.
                        view.showPhotos(thumbPhotoPathList, requestCode);
                        //更新下 model 中存储的图片路径
                        fillPhotoPaths();
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure it toasts and hides loading, without calling showPhotos or
                        // fillPhotoPaths.
                        ToastUtil.showToast(context, context.getString(R.string.loading_photo_failed));
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void saveIssue(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo) {
        KeyProCompleteRecord keyProCompleteRecord = new KeyProCompleteRecord();
        // An empty uuid builds a new complete record from the task and info fields, with the
        // current user as sender. Otherwise the stored record with that uuid is loaded. Either way
        // the record goes to saveRecord together with saveDescInfo.
        if (TextUtils.isEmpty(saveIssueInfo.getUuid())) {
            // The task must be set on saveIssueInfo for this branch, because its fields are read
            // without a null check.
            KeyProTask task = saveIssueInfo.getTask();
            keyProCompleteRecord.setUuid(saveIssueInfo.getUuid());
            keyProCompleteRecord.setBig_task_id(task.getBig_task_id());
            keyProCompleteRecord.setTask_id(task.getId());
            keyProCompleteRecord.setProject_id(task.getProject_id());
            keyProCompleteRecord.setRole_type(saveIssueInfo.getRoleType());
            keyProCompleteRecord.setCategory_key(task.getCategory_key());
            keyProCompleteRecord.setCheck_item_code(saveIssueInfo.getCheckItemKey());
            keyProCompleteRecord.setSender_id(UserPreferences.getInstance().getUserId());
        } else {
            keyProCompleteRecord = CompleteRecordManager.getInstance().getRecordByUuid(saveIssueInfo.getUuid());
        }

        CompleteRecordManager.getInstance().saveRecord(keyProCompleteRecord, saveDescInfo);
    }

    @Override
    public void saveIssueForTasks(List<Long> taskIdList, SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo) {
        // 查询并保存
        List<KeyProTask> keyProTaskList = KeyProTaskService.getInstance().queryTasksByIds(taskIdList);
        // The single saveIssueInfo is mutated and reused for every task, so after the loop it
        // holds the last task's values.
        for (KeyProTask task : keyProTaskList) {
            int highestRoleType = TaskRoleHelper.getInstance().getHighestRoleType(UserPreferences.getInstance().getUserId(), task.getId());
            // A highest role type of 10 maps typ to 1, and any other role type maps it to 2.
            int typ = highestRoleType == 10 ? 1 : 2;
            // Takes the first area of the task's inspection lot. An empty area list throws
            // IndexOutOfBoundsException here and stops the loop, leaving earlier tasks already
            // saved.
            saveIssueInfo.setAreaId(task.getInspectionLot().getAreaIdsList().get(0));
            saveIssueInfo.setRoleType(highestRoleType);
            saveIssueInfo.setTask(task);
            saveIssueInfo.setTyp(typ);
            // An empty point list means exactly one save per task.
            saveLocalIssueWithPoints(saveIssueInfo, saveDescInfo, Collections.<Point>emptyList());
        }
    }

    @Override
    public void saveLocalIssueWithPoints(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo, List<Point> pointList) {
        // The first save always happens, with whatever position the info already holds. Each point
        // then adds one more save, so two points give three saves in all.
        KeyProRecordManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo);

        if (ListUtils.isEmpty(pointList)) {
            return;
        }

        for (Point point : pointList) {
            // Because the position is written into the shared info object, the caller's info keeps
            // the last point's coordinates afterwards.
            saveIssueInfo.setPosX(point.x);
            saveIssueInfo.setPosY(point.y);

            KeyProRecordManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo);
        }
    }

    @Override
    public void saveIssueWithPoints(SaveIssueInfo saveIssueInfo, SaveDescInfo saveDescInfo, List<Point> pointList) {
        // Same save pattern as saveLocalIssueWithPoints, but through IssueManager rather than
        // KeyProRecordManager.
        IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo);

        if (ListUtils.isEmpty(pointList)) {
            return;
        }

        for (Point point : pointList) {
            saveIssueInfo.setPosX(point.x);
            saveIssueInfo.setPosY(point.y);

            IssueManager.getInstance().saveIssue(saveIssueInfo, saveDescInfo);
        }
    }

    @Override
    public void loadDescList(String workTaskUuid) {
        // Replacing descInfoList here means a later loadPhotos fills photo paths in this list. The
        // other load methods differ only in the source they read from.
        descInfoList = WorkRecordHelper.getInstance().getDescInfoList(workTaskUuid);
        view.showDescList(descInfoList);
    }

    @Override
    public void loadRecordList(String recordUuid) {
        descInfoList = KeyProRecordManager.getInstance().getDescInfoList(recordUuid);
        view.showDescList(descInfoList);
    }

    @Override
    public void loadCompleteRecordList(String recordUuid) {
        descInfoList = CompleteRecordManager.getInstance().getRecordDescList(recordUuid);
        view.showDescList(descInfoList);
    }

    @Override
    public void loadIssueLogList(String issueUuid) {
        descInfoList = CheckRecordLogManager.getInstance().getShowDescList(issueUuid);
        view.showDescList(descInfoList);
    }

    @Override
    public void loadIssueList(String issueUuid) {
        descInfoList = IssueManager.getInstance().getDescInfoList(issueUuid);
        view.showDescList(descInfoList);
    }

    @Override
    public boolean isRecordDeleted(String recordUuid) {
        // Returns whatever KeyProRecordManager.isUnsynced reports for the loaded record.
        // isIssueDeleted follows the same shape with IssueManager.
        KeyProRecord keyProRecord = KeyProRecordManager.getInstance().loadRecord(recordUuid);
        return KeyProRecordManager.getInstance().isUnsynced(keyProRecord);
    }

    @Override
    public boolean isIssueDeleted(String issueUuid) {
        KeyProIssue keyProIssue = IssueManager.getInstance().getIssueByUuid(issueUuid);
        return IssueManager.getInstance().isUnsynced(keyProIssue);
    }

    @Override
    public void deleteRecord(String recordUuid) {
        KeyProRecordManager.getInstance().deleteRecord(recordUuid);
    }

    @Override
    public void deleteIssue(String issueUuid) {
        IssueManager.getInstance().deleteIssue(issueUuid);
    }

    /**
     * Sets each photo's path to the path of the file resource with the same md5; photos with no
     * match keep their old path. It runs on the main thread from the loadPhotos callback, then
     * pushes the whole list to the view.
     */
    private void fillPhotoPaths() {
        for (ShowDescInfo descInfo : descInfoList) {
            for (PhotoInfo photoInfo : descInfo.getPhotoInfoList()) {
                String md5 = photoInfo.getMd5();
                FileResource fileResource = fileResourceService.getFileResourceByMd5(md5);
                if (fileResource != null) {
                    photoInfo.setPath(fileResource.getPath());
                }
            }
        }
        view.showDescListWithPhotos(descInfoList);
    }

}
