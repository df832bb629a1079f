/*
 * Callbacks through which SyncPresenter reports sync state; onSyncEnd accompanies every progress,
 * success and error report, so it can run several times in one sync.
 */
package cn.nordalix.measure.sync.view;

import cn.nordalix.bizcore.crash.exception.BizException;
import cn.nordalix.bizcore.sync.SyncProgress;

import java.util.Map;

public interface SyncView {

    void onSyncStart();

    void onSyncSuccess();

    void onSyncError(boolean isUploadOnly, BizException bizException);

    void onNetworkSlow();

    void onSingleProgress(SyncProgress progress);

    void onMultiProgress(Map<Long, SyncProgress> progressMap);

    void onSyncEnd();

    void onLargeData();
}
