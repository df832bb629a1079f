/*
 * Runs once a record is saved. It marks the item as recorded, adds one to its record count,
 * refreshes its show data when enabled, and rebinds the row.
 */
package cn.nordalix.keyprocedure.adapter;

import cn.nordalix.keyprocedure.manager.ShowDataRepository;
import cn.nordalix.keyprocedure.domain.biz.CheckItemRecordStatus;

class SaveFinishListener implements CheckItemRecordAdapter.FinishCallback {
    final CheckChangeListener parent;

    SaveFinishListener(CheckChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        // A status of (true, true) keeps the box ticked and enabled on rebind.
        parent.adapter.recordStatusMap.put(parent.item.getKey(), new CheckItemRecordStatus(true, true));
        Integer count = parent.adapter.recordCountMap.get(parent.item.getKey());
        // A missing count starts at zero, so the first save stores 1.
        if (count == null) {
            count = 0;
        }
        count += 1;
        parent.adapter.recordCountMap.put(parent.item.getKey(), count);
        if (parent.adapter.isShowData) {
            parent.adapter.showDataMap.put(parent.item.getKey(), ShowDataRepository.getInstance().getShowDataByCheckItem(parent.adapter.taskId, parent.item.getKey()));
        }
        // The row's current adapter position is read at this point, because the row may have moved
        // since it was bound.
        parent.adapter.notifyItemChanged(parent.holder.getAdapterPosition());
    }
}
