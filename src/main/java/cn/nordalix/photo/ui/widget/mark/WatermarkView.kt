/*
 * Shows a list of watermark entries as a project-name header plus a RecyclerView of the other
 * entries. setWatermarkInfos splits the list by the project-name key. It picks the header's
 * visibility, background and text, then hands the remaining available entries to the adapter on a
 * posted runnable. Because the view intercepts every touch, its children never receive touch
 * events.
 */
package cn.nordalix.photo.ui.widget.mark

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.common.WatermarkInfo
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.WatermarkMarkAdapter

class WatermarkView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val markItemAdapter = WatermarkMarkAdapter()

    private val projectNameView: TextView
    private val markItemList: RecyclerView


    init {
        LayoutInflater.from(context).inflate(R.layout.photo_view_watermark, this)

        projectNameView = findViewById(R.id.tv_project_name)
        markItemList = findViewById(R.id.rv_mark_item_list)

        markItemList.layoutManager = LinearLayoutManager(context)
        markItemList.adapter = markItemAdapter
    }

    /**
     * Posting defers the adapter update to a later pass of the view's message queue, so the list
     * changes after the header has already been set.
     */
    private fun updateMarkItems(list: List<WatermarkInfo>) {
        post {
            markItemAdapter.replaceData(list)
        }
    }

    /**
     * The header is shown only if a project-name entry exists and is available. Example: the
     * project name is available and two other entries are not, so exactly one entry is available
     * and the only-name corner background is used.
     */
    fun setWatermarkInfos(watermarkInfoList: List<WatermarkInfo>) {
        val projectNameWatermark = watermarkInfoList.firstOrNull {  it.key == "water_mark_project_name" }
        if (projectNameWatermark != null && projectNameWatermark.available) {
            projectNameView.visibility = View.VISIBLE
            val availableWatermark = watermarkInfoList.filter { it.available }
            if (availableWatermark.size == 1) {
                projectNameView.setBackgroundResource(R.drawable.photo_bg_watermark_only_project_name_corner)
            } else {
                projectNameView.setBackgroundResource(R.drawable.photo_bg_watermark_project_name_corner)
            }
        } else {
            projectNameView.visibility = View.GONE
        }
        // Set even when the header is hidden: an empty or null content falls back to
        // defaultContent, and a missing entry gives an empty string.
        projectNameView.text = if (TextUtils.isEmpty(projectNameWatermark?.content)) projectNameWatermark?.defaultContent ?: "" else projectNameWatermark?.content ?: ""

        val markItemWatermark = watermarkInfoList.filter { it.key != "water_mark_project_name" && it.available }
        updateMarkItems(markItemWatermark)
    }

    /**
     * Returning true for every event sends touches to this view's own onTouchEvent, so the list
     * never scrolls and never receives taps.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
