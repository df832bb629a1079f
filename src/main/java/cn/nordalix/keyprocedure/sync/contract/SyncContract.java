/*
 * Presenter operations for syncing: watching sync events, starting or pausing a sync, and reacting
 * to its completion.
 */
package cn.nordalix.keyprocedure.sync.contract;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface SyncContract {
    Disposable observeSyncState();

    void startSync(Context context, Long l);

    void onSyncCompleted(Long l);
}
