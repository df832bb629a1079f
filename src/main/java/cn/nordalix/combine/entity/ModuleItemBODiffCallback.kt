/*
 * Tells RecyclerView's DiffUtil how two ModuleItemBO lists differ, matching items by their appId
 * equality.
 */
package cn.nordalix.combine.entity

import androidx.recyclerview.widget.DiffUtil

class ModuleItemBODiffCallback(
        private val oldData: List<ModuleItemBO>,
        private val newData: List<ModuleItemBO>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldData.size

    override fun getNewListSize(): Int = newData.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldData[oldItemPosition] == newData[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Because matched items always count as unchanged, the diff yields only inserts, removals
        // and moves, never content-change updates.
        return true
    }

}
