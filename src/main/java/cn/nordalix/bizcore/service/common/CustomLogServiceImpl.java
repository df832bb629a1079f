/*
 * Writes every log entry through logWithPath. That method stamps the app and OS versions,
 * serializes the detail object to JSON with Gson, keeping null fields, and inserts a row with
 * sync_flag false. The exception and download helpers only shape the detail object before calling
 * log. The methods support a cycle: read unsynced rows oldest first, mark each one synced by id,
 * and later purge synced rows older than 30 days. A row is removed only when it is both synced and
 * past that cutoff. The DAO is fetched from the DbManager singleton on every call.
 */
package cn.nordalix.bizcore.service.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.CustomLogDao;
import cn.nordalix.bizcore.db.dataobject.common.CustomLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.AppInfoUtil;
import cn.nordalix.util.common.DateUtil;
import cn.nordalix.util.common.ListUtils;

import com.google.gson.GsonBuilder;

import common.base.app.BaseApplication;
import lib.core.net.transfer.download.DownloadFailure;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomLogServiceImpl implements CustomLogService {
    @Override
    public void init(Context context) {

    }

    private CustomLogDao getCustomLogDao() {
        return DbManager.getInstance().getDaoSession().getCustomLogDao();
    }

    @Override
    public void log(String primaryKey, String secondKey, Object log) {
        // Free-form entries carry no path.
        logWithPath(primaryKey, secondKey, log, null);
    }

    //记录一条上传失败的错误
    @Override
    public void logUploadException(BizException e) {
        log("错误", "上传", e);
    }

    //标记一条log已经同步成功
    @Override
    public void markSynced(Long customLogId) {
        // The id must exist, because the loaded row is updated without a null check.
        CustomLog customLog = getCustomLogDao().load(customLogId);
        customLog.setSync_flag(true);
        getCustomLogDao().update(customLog);
    }

    //删除30天前已经发送的log
    @Override
    public void deleteSyncedLogs() {
        Calendar calendar = Calendar.getInstance();
        // The cutoff is 30 calendar days before now, in milliseconds. create_at, set from
        // DateUtil.now(), must use the same unit for the comparison to hold.
        calendar.add(Calendar.DATE, -30);
        QueryBuilder<CustomLog> queryBuilder = getCustomLogDao().queryBuilder();
        queryBuilder.where(CustomLogDao.Properties.Sync_flag.eq(true));
        queryBuilder.where(CustomLogDao.Properties.Create_at.lt(calendar.getTimeInMillis()));
        // Both conditions are ANDed, so unsynced rows survive at any age.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //查询未发送的log
    @Override
    public List<CustomLog> getUnsyncedLogs() {
        QueryBuilder<CustomLog> queryBuilder = getCustomLogDao().queryBuilder();
        queryBuilder.where(CustomLogDao.Properties.Sync_flag.eq(false));
        queryBuilder.orderAsc(CustomLogDao.Properties.Create_at);

        return queryBuilder.build().list();
    }

    //记录一条捕获的异常
    @Override
    public void logException(BizException e) {
        // LinkedHashMap keeps insertion order, so the JSON lists code, hint_msg, then custom
        // entries, then stackTrace. A custom key named "code" overwrites the earlier value, and
        // stackTrace, added last, overwrites any custom entry with that key.
        Map<String, Object> detailMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(e.getCode())) {
            detailMap.put("code", e.getCode());
        }
        if (!TextUtils.isEmpty(e.getHintMsg())) {
            detailMap.put("hint_msg", e.getHintMsg());
        }
        if (e.getCustomMsgMap() != null && !e.getCustomMsgMap().isEmpty()) {
            detailMap.putAll(e.getCustomMsgMap());
        }

        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));

        detailMap.put("stackTrace", sw.toString());
        log("错误", "错误", detailMap);
    }

    //每10条记录一条下载失败的log
    @Override
    public void logDownloadFailures(List<DownloadFailure> errorTraces) {
        List<Object> traceList = new ArrayList<>();
        // Messages are grouped into entries of at most 10. For example, 25 failures write entries
        // at i=10 and i=20 with 10 messages each, and a final entry with 5. The non-empty check
        // stops a write at i=0, and an empty list still writes one entry with an empty list.
        for (int i = 0; i < errorTraces.size(); ++i) {
            if (!ListUtils.isEmpty(traceList) && i % 10 == 0) {
                log("错误", "下载", traceList);
                traceList.clear();
            }
            traceList.add(errorTraces.get(i).getMessage());
        }
        log("错误", "下载", traceList);
    }

    public void logWithPath(String primary, String secondary, Object detail, String path) {
        CustomLog customLog = new CustomLog();
        customLog.setApp_version(AppInfoUtil.getVersionName(BaseApplication.getContext()));
        customLog.setSystem_version(Build.VERSION.RELEASE);
        customLog.setPrimary_key(primary);
        customLog.setSecondary_key(secondary);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Keeps null fields in the JSON as null instead of dropping them.
        gsonBuilder.serializeNulls();
        customLog.setDetail(gsonBuilder.create().toJson(detail));
        customLog.setCreate_at(DateUtil.now());
        // New rows start unsynced so that getUnsyncedLogs returns them.
        customLog.setSync_flag(false);
        customLog.setPath(path);
        getCustomLogDao().insert(customLog);
    }
}
