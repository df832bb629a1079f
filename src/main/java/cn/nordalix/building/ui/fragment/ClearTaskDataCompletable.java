package cn.nordalix.building.ui.fragment;

import cn.nordalix.bizcore.helper.preference.UserPreferences;

import io.reactivex.b;
import io.reactivex.d_2;

/**
 * Completion body for ClearForbiddenTaskListener. The user ID is read when the body runs, and
 * onComplete is signalled only after hideTasks returns.
 */
class ClearTaskDataCompletable implements d_2 {

    final ClearForbiddenTaskListener listener;

    ClearTaskDataCompletable(ClearForbiddenTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b emitter) throws Exception {
        Long userId = UserPreferences.getInstance().getUserId();
        listener.settingListFragment.buildingTaskService.hideTasks(listener.taskIds, listener.selectedIds, userId);
        emitter.onComplete();
    }
}
