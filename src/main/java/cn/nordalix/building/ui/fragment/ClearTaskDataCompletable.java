/*
 * Background body of the Completable that ClearForbiddenTaskListener creates: it reads the current
 * user id and passes the listener's two id lists to the owning fragment's
 * buildingTaskService.hideTasks, then signals completion.
 */
package cn.nordalix.building.ui.fragment;

import cn.nordalix.bizcore.helper.preference.UserPreferences;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

class ClearTaskDataCompletable implements CompletableOnSubscribe {

    final ClearForbiddenTaskListener listener;

    ClearTaskDataCompletable(ClearForbiddenTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        Long userId = UserPreferences.getInstance().getUserId();
        listener.settingListFragment.buildingTaskService.hideTasks(listener.taskIds, listener.selectedIds, userId);
        // Completion is emitted only after hideTasks returns, so the caller's loading dialog stays
        // up for the whole call.
        emitter.onComplete();
    }
}
