/*
 * Contract for starting a sync and observing its progress; callers dispose the returned Disposable
 * to stop receiving updates.
 */
package cn.nordalix.measure.sync.view;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface SyncStarter {
    void startSync(Context context, Long taskId, List<MeasureTask> selectedTasks, boolean isUploadOnly);

    Disposable subscribeProgress();
}
