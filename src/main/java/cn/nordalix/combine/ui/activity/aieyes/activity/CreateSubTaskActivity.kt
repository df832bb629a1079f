/*
 * Shows the sub-tasks passed in the intent as a checkable list and sends the checked ones to
 * TaskViewModel.bindTasks for the task in the "id" extra. onCreate must call readIntent before
 * bindListeners, and setupAdapter must run after data is set, because data is lateinit. A change
 * can end the page in two ways: binding through the view model, or adding a group in the routed
 * add_group screen. Either way a TaskDetailRefreshEvent is posted on RxBus and the page finishes.
 */
package cn.nordalix.combine.ui.activity.aieyes.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.biz.vm.TaskViewModel
import cn.nordalix.combine.entity.request.TaskBean
import cn.nordalix.combine.entity.response.SubTask
import cn.nordalix.combine.ui.activity.adapter.SubTaskItemAdapter
import cn.nordalix.combine.ui.activity.event.TaskDetailRefreshEvent
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

class CreateSubTaskActivity : BaseTitleActivity() {

    /**
     * Task the selection is bound to; 0 when the intent has no "id" extra.
     */
    private var taskId: Long = 0

    private var type: Int = 0

    private var appName: String = ""

    /**
     * -1 when the intent has no "mAppId" extra; getSourceId uses it to look up the module.
     */
    private var appId: Int = -1

    private val itemAdapter by lazy { SubTaskItemAdapter(mutableListOf()) }

    private val aiEyesViewModel by lazy {
        ViewModelProviders.of(this).get(TaskViewModel::class.java)
    }

    /**
     * Only readIntent sets this, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: List<SubTask>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.combine_activity_ai_eyes_create_sub_task_layout)
        initToolbar2()
        readIntent()
        bindListeners()
    }

    private fun setupAdapter() {
        val emptyView = layoutInflater.inflate(R.layout.base_layout_empty_data, null)
        itemAdapter.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.rvCategoryItem).let {
            it.adapter = itemAdapter
        }
        // data is already filled here because readIntent calls this method after assigning it.
        itemAdapter.setList(data)
    }

    private fun bindListeners() {
        // Any loading update from the view model refreshes the task detail and closes this page
        aiEyesViewModel.loading.observe(this, Observer {
            RxBus.getInstance().post(TaskDetailRefreshEvent())
            finish()
        })
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvCreateSubTask).setOnClickListener {
            val projectId = BoardConfigHelper.getCurrentLevelArg().projectId
            // A null project id is sent as 0, so the route always carries PROJECT_ID.
            val validProjectId = projectId ?: 0L
            // Request code 100 must match the check in onActivityResult, which closes this page
            // after a successful add.
            ARouter.getInstance().build("/collaboration/activity/add_group")
                    .withLong("job_cls_id", getSourceId())
                    .withLong("PROJECT_ID", validProjectId)
                    .navigation(this, 100)
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // With no sub-tasks at all, confirm does nothing and the page stays open.
            if (data.isEmpty()) {
                return@setOnClickListener
            }
            // Only checked rows are sent. For example, three sub-tasks with the first and third
            // checked give two TaskBeans. If none is checked, an empty list is still passed to
            // bindTasks.
            val selectedSubTasks = data.filter {
                it.checked
            }.map {
                TaskBean(it.module, it.id)
            }
            aiEyesViewModel.bindTasks(this, taskId, type, appName, selectedSubTasks)
        }
    }

    /**
     * Finds the module for appId through ModuleService and returns its source_id. When no module
     * matches, for example appId -1 from a missing extra, it returns
     * BizConstant.LONG_INVALID_NUMBER.
     */
    private fun getSourceId(): Long {
        val module: CombineModule? = ARouter.getInstance().navigation(ModuleService::class.java)
                .getModuleByAppId(appId.toLong())
        return if (module != null) {
            module.source_id
        } else {
            BizConstant.LONG_INVALID_NUMBER
        }
    }

    private fun readIntent() {
        taskId = intent.getLongExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        appName = intent.getStringExtra("appName") ?: ""
        appId = intent.getIntExtra("mAppId", -1);
        // A missing list becomes empty, which shows the empty view.
        data = intent.getParcelableArrayListExtra("data") ?: listOf()
        // The create-sub-task button is shown only when appName is exactly "collaboration_sub".
        findViewById<TextView>(R.id.tvCreateSubTask).visibility = if (appName == "collaboration_sub") {
            View.VISIBLE
        } else {
            View.GONE
        }
        setupAdapter()
    }

    private fun initToolbar2() {
        setToolbarTitleText("创建子任务")
    }

    companion object {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves this page open without a refresh.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            RxBus.getInstance().post(TaskDetailRefreshEvent())
            ToastUtil.showFormattedToast(this, "操作成功!")
            finish()
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
