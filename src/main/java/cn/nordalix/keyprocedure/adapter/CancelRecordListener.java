/*
 * Runs when the user confirms withdrawing a tick. It reverts the item's state in the shared
 * adapter's maps, so that rebinding the row shows it unticked. The adapter, item and row all come
 * from the CheckChangeListener that opened the confirmation dialog.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.DialogInterface;

import cn.nordalix.keyprocedure.manager.ShowDataRepository;
import cn.nordalix.keyprocedure.manager.CheckItemStatusHelper;
import cn.nordalix.keyprocedure.domain.biz.CheckItemRecordStatus;

class CancelRecordListener implements DialogInterface.OnClickListener {
    final CheckChangeListener parent;

    CancelRecordListener(CheckChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The helper is handed the sender, every task, the item and the role, so the stored
        // records are updated across all tasks before the in-memory maps are reverted.
        CheckItemStatusHelper.getInstance().updateItemRecords(
                parent.adapter.senderId, parent.adapter.tasks, parent.item, parent.adapter.roleType);
        parent.adapter.pendingRecords.remove(parent.item.getKey());
        // A status of (false, false) makes convert() untick the box and enable it on the next
        // bind.
        parent.adapter.recordStatusMap.put(parent.item.getKey(), new CheckItemRecordStatus(false, false));
        Integer count = parent.adapter.recordCountMap.get(parent.item.getKey());
        // The count is only lowered when positive, so 1 becomes 0 and 0 stays 0. A missing count
        // is written back as null.
        if (count != null && count > 0) {
            count -= 1;
        }
        parent.adapter.recordCountMap.put(parent.item.getKey(), count);
        if (parent.adapter.isShowData) {
            parent.adapter.showDataMap.put(parent.item.getKey(), ShowDataRepository.getInstance().getShowDataByCheckItem(
                    parent.adapter.taskId, parent.item.getKey()));
        }
        // Rebinding the holder's current position redraws the box and record section from the
        // updated maps.
        parent.adapter.notifyItemChanged(parent.holder.getAdapterPosition());
    }
}
