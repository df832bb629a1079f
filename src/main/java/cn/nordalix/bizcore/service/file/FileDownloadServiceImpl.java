/*
 * Keeps download log rows in greenDAO, keyed by md5. Inserts drop md5s already present in the
 * target directory. URLs are attached either at insert or later through updateLogUrls. Whether
 * Url1 is present splits the logs into two sets that the query methods read separately. init, or
 * the ARouter injector, must set fileResourceService before any insert.
 */
package cn.nordalix.bizcore.service.file;

import android.content.Context;
import android.text.TextUtils;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizbase.util.FileDirs;
import cn.nordalix.bizcore.db.dataobject.FileDownloadLogDao;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.util.common.ListUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import lib.core.net.transfer.download.DownloadFailure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class FileDownloadServiceImpl implements FileDownloadService {

    /**
     * Package-private so the generated ARouter injector can assign it.
     */
    FileResourceService fileResourceService;

    private FileDownloadLogDao downloadLogDao() {
        return DbManager.getInstance().getDaoSession().getFileDownloadLogDao();
    }

    @Override
    public void init(Context context) {
        fileResourceService = ARouter.getInstance().navigation(FileResourceService.class);
    }

    @Override
    public void insertDownloadLogs(List<String> md5List, FileDownloadLogBO logBO) {
        // Passing a null map means no log gets a URL at insert.
        insertDownloadLogsWithUrls(md5List, logBO, null);
    }

    @Override
    public void insertDownloadLogsWithUrls(List<String> md5List, FileDownloadLogBO logBO, Map<String, String> urlMap) {
        // md5List is changed in place below, so callers must pass a mutable list and will see the
        // entries removed.
        if (ListUtils.isEmpty(md5List)) {
            return;
        }
        String dir = logBO.getDir();
        String moduleName = logBO.getModuleLocalName();
        int resourceType = logBO.getResourceType();
        int resourceBizType = logBO.getResourceBizType();
        Integer extension = logBO.getExtension();
        String target1 = logBO.getTarget1();
        String target2 = logBO.getTarget2();
        String moduleAppName = logBO.getModuleAppName();

        // 移除目录下已经存在的文件
        List<String> existingPathList = fileResourceService.findExistingPaths(md5List, dir);
        // Only strings equal to md5 entries are dropped, so findExistingPaths must return values
        // in the same form as the md5 list.
        md5List.removeAll(existingPathList);

        List<FileDownloadLog> downloadLogList = new ArrayList<>();
        for (String md5 : md5List) {
            // Entries shorter than 16 characters, for example "abc", are skipped. A null entry
            // would throw here.
            if (md5.length() < 16) {
                // 跳过长度小于16的 md5
                continue;
            }
            FileDownloadLog log = new FileDownloadLog();
            log.setMd5(md5);
            // Each log gets its own directory, derived from dir and the md5 by
            // FileDirs.ensureSubDir.
            log.setDir(FileDirs.ensureSubDir(dir, md5));
            log.setTarget1(target1);
            log.setTarget2(target2);
            log.setModule_name(moduleName);
            log.setResource_type(resourceType);
            log.setResource_biz_type(resourceBizType);
            log.setExtension(extension);
            log.setModule_app_name(moduleAppName);
            if (urlMap != null) {
                String url = urlMap.get(md5);
                // A missing or empty URL leaves setUrl1 uncalled, so the log falls into the
                // without-URL queries.
                if (!TextUtils.isEmpty(url)) {
                    log.setUrl1(url);
                }
            }
            downloadLogList.add(log);
        }
        // insertOrReplace overwrites any existing log with the same md5 key, which resets its
        // earlier URLs and message.
        downloadLogDao().insertOrReplaceInTx(downloadLogList);
    }

    @Override
    public void deleteLog(String md5) {
        downloadLogDao().deleteByKey(md5);
    }

    @Override
    public void updateLogUrls(Map<String, List<String>> md5UrlMap) {
        if (md5UrlMap == null || md5UrlMap.isEmpty()) {
            return;
        }

        // 列出相关 MD5 的下载记录
        List<String> md5List = new ArrayList<>();
        for (Map.Entry entry : md5UrlMap.entrySet()) {
            md5List.add((String) entry.getKey());
        }
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        // A single IN query loads all matching logs. md5 keys that have no log are ignored.
        qb.where(FileDownloadLogDao.Properties.Md5.in(md5List));
        List<FileDownloadLog> logList = qb.build().list();

        // 更新下载记录的 URL
        if (logList == null || logList.isEmpty()) {
            return;
        }
        List<FileDownloadLog> logsToUpdate = new ArrayList<>();
        for (FileDownloadLog log : logList) {
            List<String> urlList = md5UrlMap.get(log.getMd5());
            if (urlList == null || urlList.isEmpty()) {
                continue;
            }
            // Only the first three URLs are used. Example: ["a", "b"] sets Url1 to a and Url2 to
            // b, and leaves Url3 at its stored value.
            for (int i = 0; i < urlList.size(); i++) {
                switch (i) {
                    case 0:
                        log.setUrl1(urlList.get(i));
                        break;
                    case 1:
                        log.setUrl2(urlList.get(i));
                        break;
                    case 2:
                        log.setUrl3(urlList.get(i));
                        break;
                    default:
                        break;
                }
            }
            String url1 = log.getUrl1();
            String url2 = log.getUrl2();
            String url3 = log.getUrl3();
            // A log is written only if at least one of the three URLs is non-empty after the
            // merge.
            if (!TextUtils.isEmpty(url1) || !TextUtils.isEmpty(url2) || !TextUtils.isEmpty(url3)) {
                logsToUpdate.add(log);
            }
        }

        if (!logsToUpdate.isEmpty()) {
            downloadLogDao().updateInTx(logsToUpdate);
        }
    }

    @Override
    public void updateLogMessage(DownloadFailure messageInfo) {
        // The log is loaded by its md5 primary key. An unknown md5 is silently ignored.
        FileDownloadLog log = downloadLogDao().load(messageInfo.getMd5());
        if (log == null) {
            return;
        }
        log.setMsg(messageInfo.getMessage());
        downloadLogDao().update(log);
    }

    @Override
    public List<FileDownloadLog> findLogsWithUrl(String moduleName, String target1, String target2) {
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        qb.where(FileDownloadLogDao.Properties.Module_name.eq(moduleName));
        // An empty-string Url1 still counts as not null, so such a log appears here and not in
        // findLogsWithoutUrl.
        qb.where(FileDownloadLogDao.Properties.Url1.isNotNull());
        if (!TextUtils.isEmpty(target1)) {
            qb.where(FileDownloadLogDao.Properties.Target1.eq(target1));
        }
        if (!TextUtils.isEmpty(target2)) {
            qb.where(FileDownloadLogDao.Properties.Target2.eq(target2));
        }
        return qb.build().list();
    }

    @Override
    public List<FileDownloadLog> findLogsWithoutUrl(String moduleName, String target1, String target2) {
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        qb.where(FileDownloadLogDao.Properties.Module_name.eq(moduleName));
        qb.where(FileDownloadLogDao.Properties.Url1.isNull());
        if (!TextUtils.isEmpty(target1)) {
            qb.where(FileDownloadLogDao.Properties.Target1.eq(target1));
        }
        if (!TextUtils.isEmpty(target2)) {
            qb.where(FileDownloadLogDao.Properties.Target2.eq(target2));
        }
        return qb.build().list();
    }

    @Override
    public List<FileDownloadLog> listModuleLogs(String module) {
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        // The whereOr group is ANDed with the later conditions, so a log matches only if its
        // module is null or equal, Url1 is null, and both targets are null.
        qb.whereOr(FileDownloadLogDao.Properties.Module_name.isNull(), FileDownloadLogDao.Properties.Module_name.eq(module));
        qb.where(FileDownloadLogDao.Properties.Url1.isNull());
        qb.where(FileDownloadLogDao.Properties.Target1.isNull());
        qb.where(FileDownloadLogDao.Properties.Target2.isNull());
        return qb.build().list();
    }

    @Override
    public List<FileDownloadLog> listModuleUrlLogs(String module) {
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        qb.whereOr(FileDownloadLogDao.Properties.Module_name.isNull(), FileDownloadLogDao.Properties.Module_name.eq(module));
        // The same filter as listModuleLogs, except that it requires a non-null Url1.
        qb.where(FileDownloadLogDao.Properties.Url1.isNotNull());
        qb.where(FileDownloadLogDao.Properties.Target1.isNull());
        qb.where(FileDownloadLogDao.Properties.Target2.isNull());
        return qb.build().list();
    }

    @Override
    public void deleteAppLogs(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        QueryBuilder<FileDownloadLog> qb = downloadLogDao().queryBuilder();
        qb.where(FileDownloadLogDao.Properties.Module_app_name.eq(appName));
        // Only logs of that app whose resource type and biz type both equal 1 are deleted.
        qb.where(FileDownloadLogDao.Properties.Resource_biz_type.eq(1));
        qb.where(FileDownloadLogDao.Properties.Resource_type.eq(1));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        // executeDeleteWithoutDetachingEntities leaves the deleted rows in greenDAO's identity
        // scope. detachAll clears them so later loads cannot return deleted logs.
        downloadLogDao().detachAll();
    }
}
