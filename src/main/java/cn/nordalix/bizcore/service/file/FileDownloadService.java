/*
 * Declares the ARouter provider for download log records. It covers inserting logs for lists of
 * md5 strings, attaching URLs and failure messages, querying by module and targets with or without
 * a first URL, and deleting logs by id or by app name.
 */
package cn.nordalix.bizcore.service.file;

import cn.nordalix.bizbase.entity.bo.FileDownloadLogBO;
import cn.nordalix.bizcore.db.dataobject.common.FileDownloadLog;

import com.alibaba.android.arouter.facade.template.IProvider;

import lib.core.net.transfer.download.DownloadFailure;

import java.util.List;
import java.util.Map;

public interface FileDownloadService extends IProvider {
    void deleteLog(String id);

    void updateLogMessage(DownloadFailure messageInfo);

    void insertDownloadLogs(List<String> logBOList, FileDownloadLogBO fileDownloadLogBO);

    void insertDownloadLogsWithUrls(List<String> logBOList, FileDownloadLogBO fileDownloadLogBO, Map<String, String> urlMap);

    /**
     * In the implementation shown, target1 and target2 narrow the result only when they are
     * non-empty.
     */
    List<FileDownloadLog> findLogsWithUrl(String module, String target1, String target2);

    void updateLogUrls(Map<String, List<String>> urlMap);

    List<FileDownloadLog> findLogsWithoutUrl(String module, String target1, String target2);

    List<FileDownloadLog> listModuleLogs(String module);

    List<FileDownloadLog> listModuleUrlLogs(String module);

    void deleteAppLogs(String appName);
}
