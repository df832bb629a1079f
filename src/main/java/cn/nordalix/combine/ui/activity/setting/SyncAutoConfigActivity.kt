/*
 * Lets the user pick, for one module, the automatic sync interval and the number of issues per
 * automatic sync, both kept in SyncPreferences under the module app name from the intent. onCreate
 * sets the layout and title and then wires two text views; tapping either opens a dropdown list
 * built by showPopup. The chosen label is written back to the tapped view and the matching value
 * is stored, so the screen and the preferences stay in step without a reload.
 */
package cn.nordalix.combine.ui.activity.setting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.combine.R
import cn.nordalix.widget.activity.TitleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SyncAutoConfigActivity : TitleActivity() {
    /**
     * Both extras are read on first use, after the intent is attached; moduleAppName is the key
     * for every preference read and write here.
     */
    private val moduleAppName by lazy { intent.getStringExtra("MODULE_APP_NAME") }
    private val moduleName by lazy { intent.getStringExtra("NAME") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_sync_auto_config)
        setToolbarTitleText(moduleName)
        initSelectors()
    }

    private fun initSelectors() {
        // The stored limit is divided by 60 to show minutes, e.g. 600 shows as "10" followed by
        // the minute string.
        val intervalSecond = SyncPreferences.getInstance()
                .getDefaultSyncLimit(moduleAppName) / 60
        val tvSelectedInterval = findViewById<TextView>(R.id.tv_selected_interval_minute)
        tvSelectedInterval.text = "$intervalSecond ${resources.getString(R.string.minute)}"
        tvSelectedInterval.setOnClickListener {
            val dataList: MutableList<String> = ArrayList()
            // Labels are built in the same order as values, so the popup position indexes straight
            // into this list.
            val values = listOf(5, 10, 15)
            for (second in values) {
                dataList.add("$second ${resources.getString(R.string.minute)}")
            }
            showPopup(findViewById(R.id.tv_selected_interval_minute), dataList) { s: String,
                                                                                  position: Int ->
                findViewById<TextView>(R.id.tv_selected_interval_minute).text = s
                // Stored in seconds: choosing the second entry stores 10 * 60 = 600.
                SyncPreferences.getInstance().setAutoSyncIntervalSecond(moduleAppName,
                        values[position] * 60)
            }
        }

        val size = SyncPreferences.getInstance().getAutoSyncIssueNum(moduleAppName)
        val tvSelectedSize = findViewById<TextView>(R.id.tv_selected_issue_num)
        tvSelectedSize.text = "$size ${resources.getString(R.string.num)}"
        tvSelectedSize.setOnClickListener {
            val dataList: MutableList<String> = ArrayList()
            val values = listOf(1, 3, 5)
            for (size in values) {
                dataList.add("$size ${resources.getString(R.string.num)}")
            }
            showPopup(findViewById(R.id.tv_selected_issue_num), dataList) { s: String,
                                                                            position: Int ->
                findViewById<TextView>(R.id.tv_selected_issue_num).text = s
                // Counts are stored as chosen, e.g. position 2 stores 5.
                SyncPreferences.getInstance().setAutoSyncIssueNum(moduleAppName, values[position])
            }
        }
    }

    /**
     * Shows dataList in a RecyclerView inside a wrap-content PopupWindow anchored below view, and
     * calls block with the tapped label and its index.
     */
    private fun showPopup(view: View, dataList: MutableList<String>, block: (String, Int) -> Unit) {
        val rvList = RecyclerView(this)
        rvList.layoutManager = LinearLayoutManager(this)

        val popupWindow = PopupWindow(rvList, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        // The window is shown before the adapter is set; rows appear once rvList gets its adapter
        // at the end of this method.
        popupWindow.showAsDropDown(view)

        val adapter: BaseQuickAdapter<String, BaseViewHolder> = object : BaseQuickAdapter<String,
                BaseViewHolder>(R.layout.item_list_only_name, dataList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val tvBtn = helper.getView<TextView>(R.id.tv_name)
                tvBtn.text = item
                tvBtn.setBackgroundColor(ContextCompat.getColor(activityContext,
                        R.color.theme_widget_background))
            }
        }
        // The label and its position go to block first, then the window closes; position matches
        // the index in dataList.
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item = adapter1.getItem(position)
            block(item as String, position)
            popupWindow.dismiss()
        }
        rvList.adapter = adapter
    }

    /**
     * Reports false for the base activity's statistics check.
     */
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
