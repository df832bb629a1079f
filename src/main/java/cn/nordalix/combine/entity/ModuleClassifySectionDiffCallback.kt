/*
 * Compares two snapshots of ModuleClassifySection lists for DiffUtil.
 */
package cn.nordalix.combine.entity

import androidx.recyclerview.widget.DiffUtil

class ModuleClassifySectionDiffCallback(private val oldData: List<ModuleClassifySection>, private val newData: List<ModuleClassifySection>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    /**
     * Identity comes from ModuleClassifySection.equals: the same type and an equal payload.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldSection = oldData[oldItemPosition]
        val newSection = newData[newItemPosition]
        return oldSection == newSection
    }

    /**
     * Always true, so matched items are never reported as changed; the diff yields only inserts,
     * removals and moves.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
