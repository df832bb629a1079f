/*
 * Drives a list of sync targets in which each row shows a button and a progress bar. How they look
 * depends on an adapter-wide mode and on the selection, which is either every item or one item.
 * updateState turns a SyncState, or null for idle, into a selection and a mode. setList seeds one
 * progress slot per item, and updateProgress replaces slots and redraws those rows. convert asks
 * updateButton and shouldShowProgress for each row, both built on matchesSelection, and button
 * clicks go to onStartSync or onStopSync depending on the same mode.
 */
package cn.nordalix.bizsync.adapter

import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.nordalix.bizsync.R
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.log.Logger

abstract class SyncAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    private var selection = SyncSelection<T>()
    private val defaultMode = 2
    /**
     * Kept index-aligned with the adapter data: setList rebuilds it in data order, and convert
     * reads it by adapter position.
     */
    private val progressList = mutableListOf<SyncProgress>()
    open val clickViewId: Int
        get() = textViewId
    abstract fun getItemKey(item: T): String
    abstract val textViewId: Int
    abstract val progressBarId: Int
    var listener: OnItemActionListener<T>? = null

    // 0: 同步中, 1: 停止中, 2 和 3: 空闲
    protected var mode = defaultMode
        private set

    /**
     * Redraws every row only when the mode really changes, since button text and progress
     * visibility both read it.
     */
    fun changeMode(value: Int) {
        if (mode != value) {
            mode = value
            notifyDataSetChanged()
        }
    }


    init {
        setOnItemClickListener { adapter, _, position ->
            val item = getItem(position)!!
            listener?.onItemClick(item)
        }
        addChildClickViewIds(clickViewId)
        setOnItemChildClickListener { adapter, view, position ->
            val item = getItem(position)!!
            if (view.id == clickViewId) {
                // Mode 1 has no branch, so clicks are ignored while stopping. In mode 0 only the
                // row matching a single selection reacts, so no row can stop a sync of all items.
                when (mode) {
                    0 -> {
                        val single = matchesSelection(item)
                        if (single) {
                            // 停止同步
                            listener?.onStopSync(item)
                        }
                    }
                    2,
                    3 -> {
                        listener?.onStartSync(item)
                    }
                }
            }
        }
    }

    /**
     * With no selected item it is true only when not syncing all; with an item it compares keys
     * unless syncing all. E.g. selection (false, A) and an item sharing A's key gives true, while
     * (true, A) gives false for every item.
     */
    private fun matchesSelection(item: T): Boolean {
        val selection = selection.item
        return if (selection == null) {
            !this.selection.syncingAll
        } else if (!this.selection.syncingAll) {
            getItemKey(this.selection.item!!) == getItemKey(item)
        } else {
            false
        }
    }

    /**
     * Every item starts at progress -1, which shouldShowProgress treats as hidden, before the base
     * adapter takes the new data.
     */
    override fun setList(data: Collection<T>?) {
        progressList.clear()
        if (data != null) {
            data.forEach {
                progressList.add(SyncProgress(getItemKey(it), -1, -1))
            }
        }
        super.setList(data)
    }


    fun selectItem(item: T) {
        this.selection = SyncSelection(false, item)
    }

    /**
     * Entries are matched through indexOf, so by SyncProgress equality; a matched slot is swapped
     * and only that row is redrawn, and unmatched entries are dropped.
     */
    fun updateProgress(news: List<SyncProgress>?) {
        if (news == null) {
            return
        }
        news.forEach { new ->
            val index = this.progressList.indexOf(new)
            if (index >= 0) {
                this.progressList[index] = new
                notifyItemChanged(index)
            }
        }
    }

    private fun updateButton(button: TextView, item: T) {
        // A single-item selection without an item cannot be drawn, so the button keeps its
        // previous look.
        if (!selection.syncingAll && selection.item == null) {
            Logger.error("single synchronization must call markSyncSingle()")
            return
        }
        // Mode 0 greys every button when syncing all; in a single sync only the selected row
        // offers stop in the theme color. Mode 1 shows stopping on the affected rows, and modes 2
        // and 3 offer sync everywhere.
        when (mode) {
            0 -> {
                if (selection.syncingAll) {
                    button.setTextColor(ContextCompat.getColor(context, R.color.second_text_color))
                    button.setText(R.string.syncing)
                } else {
                    val single = matchesSelection(item)
                    if (single) {
                        button.setTextColor(ContextCompat.getColor(context, R.color.theme_primary))
                        button.setText(R.string.stop_sync)
                    } else {
                        button.setTextColor(ContextCompat.getColor(context, R.color.second_text_color))
                        button.setText(R.string.sync)
                    }
                }
            }
            1 -> {
                button.setTextColor(ContextCompat.getColor(context, R.color.second_text_color))
                if (selection.syncingAll) {
                    button.setText(R.string.stopping)
                } else if (matchesSelection(item)) {
                    button.setText(R.string.stopping)
                } else {
                    button.setText(R.string.sync)
                }
            }
            2, 3 -> {
                button.setTextColor(ContextCompat.getColor(context, R.color.theme_primary))
                button.setText(R.string.sync)
            }
        }

    }

    override fun convert(helper: BaseViewHolder, item: T) {
        val position = helper.adapterPosition
        val button = helper.getView<TextView>(textViewId)
        updateButton(button, item)
        val vid = progressBarId
        val progress = progressList[position]
        if (shouldShowProgress(progress, item)) {
            helper.getView<ProgressBar>(vid).max = progress.max
            helper.getView<ProgressBar>(vid).progress = progress.progress
            helper.setGone(vid, false)
        } else {
            helper.setGone(vid, true)
        }
    }

    val isSyncingAll
        get() = selection.syncingAll

    protected fun shouldShowProgress(progress: SyncProgress, item: T): Boolean {
        // Hidden in modes 2 and 3 and while progress is negative; otherwise shown on every row
        // when syncing all, else only on the selected row.
        return if (mode != 2 && mode != 3) {
            if (progress.progress < 0) {
                false
            } else if (selection.syncingAll) {
                // 如果当前条目是正在同步的条目则显示进度
                true
            } else {
                matchesSelection(item)
            }
        } else {
            false
        }
    }

    /**
     * Null resets to idle with a full redraw, even if the mode was already idle. Otherwise
     * progress above 1 means all items and message is the single item's key; a key not found in
     * the data is logged and leaves everything unchanged, and total becomes the new mode.
     */
    fun updateState(state: SyncState?) {
        if (state == null) {
            changeMode(defaultMode)
            progressList.forEach { it.progress = -1 }
            this.selection = SyncSelection()
            notifyDataSetChanged()
        } else {
            val syncAll = state.progress > 1
            val key = if (syncAll) null else state.message
            val target = data.firstOrNull {
                getItemKey(it) == key
            }
            if (!syncAll && target == null) {
                Logger.error("data inconsistency")
                return
            }
            this.selection = SyncSelection(syncAll, target)
            changeMode(state.total)
        }
    }

    fun clearSelection() {
        selection = SyncSelection()
    }

    val isIdle
        get() = mode == 0

    interface OnItemActionListener<T> {
        fun onStartSync(item: T)
        fun onStopSync(item: T)
        fun onItemClick(item: T)
    }

    class SyncSelection<T>(val syncingAll: Boolean = true, val item: T? = null)

    val selectedItem: T?
        get() = if (selection.syncingAll) null else selection.item

}
