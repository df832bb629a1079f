/*
 * Lets the user pick the automatic sync interval and the number of issues per sync, each from a
 * fixed list of three choices. On create, each label shows the stored value. Tapping a label opens
 * a drop-down list built by showListPopup. The chosen text goes straight into the label, and the
 * matching number is saved. The interval is stored in seconds but offered in minutes, so it is
 * converted both ways.
 */
package cn.nordalix.building.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.UpdateSetting
import cn.nordalix.building.settings.BuildingSyncSettings
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.building_activity_sync_auto_config.*

class BuildingSyncAutoConfigActivity : LegacyTitleActivity() {

    // Saves the interval choice; the issue-count choice is written directly to
    // BuildingSyncSettings instead.
    private val updateSetting: UpdateSetting = UpdateSetting()

    override fun isStatisticsDisabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_sync_auto_config)
        setToolbarTitleRes(R.string.auto_sync_rule)

        initView()
    }

    private fun initView() {
        val syncIntervalSecond = BuildingSyncSettings.getSyncIntervalSecond()
        // Integer division drops any leftover seconds, e.g. 90 stored seconds shows as "1" minute,
        // while 900 shows as "15".
        val syncIntervalMinute = syncIntervalSecond / 60
        tv_selected_interval_minute.text = "$syncIntervalMinute ${resources.getString(R.string.minute)}"
        tv_selected_interval_minute.setOnClickListener {
            // The display strings are mapped from this list in the same order, so a popup position
            // indexes back into it to get the raw number.
            val validIntervalMinuteList = listOf(5, 10, 15)
            val intervalMinuteList = validIntervalMinuteList.map { "$it ${resources.getString(R.string.minute)}" }
            showListPopup(tv_selected_interval_minute, intervalMinuteList) { result, position ->
                tv_selected_interval_minute.text = result
                // Converts the chosen minutes back to seconds for storage, e.g. position 1 picks
                // 10 minutes and saves 600.
                updateSetting.updateAutoSyncIntervalSecond(this@BuildingSyncAutoConfigActivity, validIntervalMinuteList[position] * 60)
            }
        }

        // Shown as stored, even if it is not one of the popup's three choices.
        val syncIssueNum = BuildingSyncSettings.getSyncIssueNum()
        tv_selected_issue_num.text = "$syncIssueNum ${resources.getString(R.string.num)}"
        tv_selected_issue_num.setOnClickListener {
            val validIssueNumList = listOf(1, 3, 5)
            val issueNumList = validIssueNumList.map { "$it ${resources.getString(R.string.num)}" }
            showListPopup(tv_selected_issue_num, issueNumList) { result, position ->
                tv_selected_issue_num.text = result
                BuildingSyncSettings.setSyncIssueNum(validIssueNumList[position])
            }
        }
    }

    // Builds a throwaway RecyclerView inside a wrap-content PopupWindow anchored below showView.
    // Selecting a row passes the row text and its index to onItemSelected, then closes the popup.
    private fun showListPopup(showView: View, list: List<String>, onItemSelected: (String, Int) -> Unit) {
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val popupWindow = PopupWindow(recyclerView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Lets a tap outside the popup dismiss it without calling onItemSelected.
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(showView)
        // The adapter gets its own mutable copy of the list.
        val popupAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_only_name, list.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val nameView = helper.getView<TextView>(R.id.tv_name)
                nameView.text = item
                nameView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.theme_widget_background))
            }
        }
        popupAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Dismisses only after the callback, so the label and setting are updated before
                // the popup closes.
                onItemSelected.invoke(adapter.getItem(i) as String, i)
                popupWindow.dismiss()
            }
        })
        recyclerView.adapter = popupAdapter
    }
}
