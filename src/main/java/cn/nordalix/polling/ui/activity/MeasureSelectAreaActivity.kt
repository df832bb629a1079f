/*
 * Lists the measure areas chosen for one polling task and category, and lets the user open, remove
 * or add them. onCreate reads the task info and category key from the intent, builds the presenter
 * and resolves the PollingTask before setting up the list. initData must run before initViews
 * because the adapter is built with the presenter. The list is reloaded from the presenter in
 * onStart and after each delete or add, so the adapter shows stored data rather than keeping its
 * own edits. Adding goes through a routed area-picker page, whose result comes back in
 * onActivityResult.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.R
import cn.nordalix.polling.adapter.MeasureSelectAreaAdapter
import cn.nordalix.polling.category.MeasureAreaPresenter
import cn.nordalix.polling.category.MeasureAreaView
import cn.nordalix.polling.category.PresenterHost
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.LegacyTitleActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.polling_activity_measure_area.*

class MeasureSelectAreaActivity : LegacyTitleActivity(), PresenterHost {

    // Set in initData; the adapter and every data call go through it.
    lateinit var presenter: MeasureAreaView
    private lateinit var taskInfo: TaskInfoBO
    private lateinit var task: PollingTask
    // Empty when the intent carries no "CATEGORY_KEY"; the same string goes to every presenter
    // call and is forwarded to MeasureInputActivity.
    private lateinit var categoryKey: String
    private lateinit var adapterSelect: MeasureSelectAreaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.polling_activity_measure_area)
        this.setToolbarTitleRes(R.string.polling_please_select_measure_area)
        this.initData()
        this.initViews()
    }

    override fun onStart() {
        super.onStart()
        // Reloading here refreshes the list after returning from MeasureInputActivity or the
        // picker, and also fills it the first time after onCreate.
        this.loadSelectedAreas()
    }

    private fun initData() {
        val presenter = MeasureAreaPresenter(this, this)
        this.presenter = presenter

        // The cast throws if "TASK_INFO" is missing or is not a TaskInfoBO; start() always puts
        // it.
        this.taskInfo = this.intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        categoryKey = intent.getStringExtra("CATEGORY_KEY") ?: ""

        // Resolves the stored task from the id in the intent extra; later loads and deletes use
        // this task's id.
        task = this.presenter.getTask(this.taskInfo.taskId)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initViews() {
        this.adapterSelect = MeasureSelectAreaAdapter(ArrayList(), this.presenter)
        this.rv_list.adapter = this.adapterSelect
        this.rv_list.layoutManager = LinearLayoutManager(this)
        this.rv_list.isNestedScrollingEnabled = false
        // Only these two child views raise item-child clicks, and the listener below branches on
        // which one was hit.
        this.adapterSelect.addChildClickViewIds(R.id.cv_name, R.id.iv_delete)
        adapterSelect.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val areaId = adapterSelect.getItem(position).area_id
                if (view.id == R.id.cv_name) {
                    val intent = Intent(activityContext, MeasureInputActivity::class.java)
                    intent.putExtra("AREA_ID", areaId)
                    intent.putExtra("CATEGORY_KEY", categoryKey)
                    intent.putExtra("TASK_INFO", taskInfo)
                    startActivity(intent)
                } else if (view.id == R.id.iv_delete) {
                    val taskId: Long = task.id
                    presenter.deleteMeasureArea(taskId, categoryKey, areaId)
                    // After deletion the list is reloaded from the presenter instead of the row
                    // being removed from the adapter.
                    loadSelectedAreas()
                }
            }
        })

        this.btn_add_area.setOnClickListener { openAreaSelectPage() }
    }

    private fun loadSelectedAreas() {
        val taskId: Long = this.task.id
        val areas =
            this.presenter.getMeasureSelectAreas(taskId, categoryKey).toMutableList()
        this.adapterSelect.setList(areas)
    }

    private fun openAreaSelectPage() {
        // Ignores rapid repeat taps so the picker is not opened twice.
        if (ClickThrottle.isFastClick()) {
            return
        }
        // Without areas on the task, all areas of the project are offered
        val ids = if (TextUtils.isEmpty(this.task.area_ids)) {
            val areas = this.presenter.getAreas(this.taskInfo.projectId)
            val areaIds = areas.map { it.id }
            // For example, project areas with ids 3 and 8 give "3,8", the same comma-joined form
            // as area_ids.
            TextUtils.join(",", areaIds)
        } else {
            this.task.area_ids
        }
        val bundle = Bundle()
        bundle.putString("AREA_IDS", ids)
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/area_select")
        postcard.with(bundle)
        // This request code must match the one checked in onActivityResult.
        postcard.navigation(this.activityContext as Activity, 105)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }

        if (requestCode == 105) {
            val areaId = data?.getStringExtra("AREA_ID")
            // A null or empty extra is skipped; a non-numeric one would make toLong throw.
            if (!TextUtils.isEmpty(areaId)) {
                this.addArea(areaId!!.toLong())
            }
        }
    }

    // Checks the ids already shown in the adapter, so picking an area that is already listed only
    // shows a toast and makes no presenter call.
    private fun addArea(areaId: Long) {
        val oldDataList = adapterSelect.data
        var isDataExist = false
        for (data in oldDataList) {
            if (data.area_id == areaId) {
                isDataExist = true
                break
            }
        }
        if (isDataExist) {
            ToastUtil.showToast(this, R.string.polling_area_exist)
            return
        }
        val taskId = this.taskInfo.taskId
        // After the duplicate check, the presenter is called with the category key and the picked
        // id, then the list is reloaded to show what is stored.
        this.presenter.clearMeasureArea(taskId, categoryKey, areaId)
        this.loadSelectedAreas()
    }

    companion object {
        /**
         * Entry point that puts both extras that initData reads.
         */
        fun start(context: Context, taskInfo: TaskInfoBO, categoryKey: String) {
            val intent = Intent(context, MeasureSelectAreaActivity::class.java)
            intent.putExtra("TASK_INFO", taskInfo)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            context.startActivity(intent)
        }
    }

}
