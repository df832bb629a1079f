/*
 * Declares a local log store that records exceptions, download failures and free-form entries. It
 * hands out entries not yet synced, marks them synced one at a time, and purges old synced ones.
 */
package cn.nordalix.bizcore.service.common;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.db.dataobject.common.CustomLog;

import com.alibaba.android.arouter.facade.template.IProvider;

import lib.core.net.transfer.download.DownloadFailure;

import java.util.List;

public interface CustomLogService extends IProvider {
    void logUploadException(BizException e);

    void markSynced(Long customLogId);

    void deleteSyncedLogs();

    void log(String primaryKey, String second, Object detail);

    List<CustomLog> getUnsyncedLogs();

    void logException(BizException e);

    void logDownloadFailures(List<DownloadFailure> errorTrace);
}
