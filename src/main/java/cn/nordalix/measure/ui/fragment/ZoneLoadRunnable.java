/*
 * Last step of a region selection, run after the zones are shown: if the fragment has selected
 * categories, the presenter creates the missing zones for them in that region, under the
 * fragment's task and task filter.
 */
package cn.nordalix.measure.ui.fragment;

import cn.nordalix.util.common.ListUtils;

class ZoneLoadRunnable implements Runnable {
    final PlanLoadCallback callback;

    ZoneLoadRunnable(PlanLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!ListUtils.isEmpty(callback.runnable.fragment.categoryKeys)) {
            callback.runnable.fragment.presenter.createMissingZones(callback.runnable.fragment.task.getId(), callback.runnable.fragment.taskFilterId,
                    callback.runnable.region.getUuid(), callback.runnable.fragment.categoryKeys);
        }
    }
}
