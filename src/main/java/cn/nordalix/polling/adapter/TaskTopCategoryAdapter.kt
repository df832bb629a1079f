/*
 * Lists top-level task categories on top of SyncAdapter, supplying the view ids for its progress
 * bar, click target and status text. When an item is synced and the adapter is not idle, binding
 * starts a CategoryScoreAdapter background task for that row's tv_msg, passing the task id, key
 * and type in a Bundle. Otherwise tv_msg shows a "..." placeholder in the secondary text colour.
 * The sync hint icon is hidden only for synced items whose updated_flag is false.
 */
package cn.nordalix.polling.adapter

import android.os.Bundle
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizsync.adapter.SyncAdapter
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.score.CategoryScoreAdapter
import cn.nordalix.polling.category.TopCategoryDataSource
import cn.nordalix.widget.recyclerview.BackgroundTaskManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskTopCategoryAdapter(private val presenter: TopCategoryDataSource) : SyncAdapter<PollingTaskTopCategory>(R.layout.polling_item_top_category_list) {
    private val loadingText = "..."

    override val progressBarId: Int
        get() = R.id.pb_progress

    /**
     * The same tv_sync view is used as both the click target and the status text.
     */
    override val clickViewId: Int
        get() = R.id.tv_sync

    override val textViewId: Int
        get() = R.id.tv_sync

    override fun convert(helper: BaseViewHolder, item: PollingTaskTopCategory) {
        // super.convert runs first so that SyncAdapter's own binding of the sync views is done
        // before the row-specific fields are set.
        super.convert(helper, item)
        val position = helper.adapterPosition
        helper.setText(R.id.tv_name, item.name)

        // isIdle comes from SyncAdapter.
        if (item.sync_flag && !isIdle) {
            val bundle = Bundle()
            bundle.putLong("TASK_ID", item.task_id)
            bundle.putString("CATEGORY_KEY", item.key)
            bundle.putInt("TASK_TYPE", item.task_type)
            // The adapter position is handed to the task together with the RecyclerView, so the
            // result goes into this row's tv_msg.
            BackgroundTaskManager.execute(CategoryScoreAdapter(recyclerView, R.id.tv_msg, position, presenter), bundle)
        } else {
            helper.setText(R.id.tv_msg, loadingText)
            helper.setTextColor(R.id.tv_msg, ContextCompat.getColor(context, R.color.second_text_color))
        }

        // An unsynced item always shows the hint. A synced item shows it only when updated_flag is
        // true, so sync_flag true with updated_flag false hides it.
        val updateFlag = if (item.sync_flag) item.updated_flag else true
        helper.setGone(R.id.iv_sync_hint, !updateFlag)
    }

    /**
     * The category key is the identity SyncAdapter uses for this item.
     */
    override fun getItemKey(item: PollingTaskTopCategory): String {
        return item.key
    }
}
