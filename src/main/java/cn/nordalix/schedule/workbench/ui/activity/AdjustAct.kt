/*
 * Hosts the progress-adjustment screen by wrapping AdjustFrg and passing it the project id from
 * the launching intent. Tapping the toolbar confirm action starts a project sync through
 * SyncPresenter. The presenter calls back into this activity through SyncResultView to toggle the
 * shared LoadingDialog, show a result toast, or post a TaskNumChangeEvent on RxBus when the sync
 * ends. The presenter is registered while the activity is started and unregistered when it stops.
 */
package cn.nordalix.schedule.workbench.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.fragment.app.Fragment

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.R
import cn.nordalix.schedule.adjust.SyncPresenter
import cn.nordalix.schedule.adjust.SyncResultView
import cn.nordalix.schedule.base.ScheduleBaseActivity
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.workbench.ui.fragment.adjust.AdjustFrg
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * 调整进度
 */
class AdjustAct : ScheduleBaseActivity(), SyncResultView {

    /**
     * Built lazily on first access, which is the register call in onStart.
     */
    private val presenter: SyncPresenter by lazy {
        SyncPresenter(this, this)
    }
    private var projectId: Long = 0
    private lateinit var adjustFrg: AdjustFrg


    /**
     * initData writes arguments into adjustFrg, so this must run first, because reading the
     * lateinit field before it is set throws.
     */
    override fun createFragment(): Fragment {
        adjustFrg = AdjustFrg()
        return adjustFrg
    }

    override fun initView() {

    }


    override fun initData() {
        // A missing extra or intent leaves projectId at 0, which is still passed to the fragment
        // and the sync.
        projectId = intent?.getLongExtra("PROJECT_ID", 0) ?: 0
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", projectId)
        adjustFrg.arguments = bundle
        setToolbarTitleText(getStringOrEmpty(R.string.schedule_act_adjust_title, activityContext))
    }

    override fun showSyncStart() {
        LoadingDialog.getInstance().dismiss()
    }
    override fun hideSyncDialog() {
        LoadingDialog.getInstance().show(this)
    }

    override fun showSyncTerminated() {
        RxBus.getInstance().post(TaskNumChangeEvent(""))
    }

    override fun onSyncSuccess() {
        ToastUtil.showToast(this, R.string.schedule_adjust_success_tip)
    }

    override fun onSyncFailed() {
        ToastUtil.showToast(this, R.string.schedule_adjust_empty_tip)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_black_confirm_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @Instrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        VdsAgent.onOptionsItemSelected(this, item)
        val id = item.itemId
        // Only the confirm action is consumed here, and other items go to the superclass. The
        // result is reported to VdsAgent before returning.
        val handled = if (id == R.id.action_confirm) {
            presenter.startSyncProject(projectId)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
        VdsAgent.handleClickResult(handled)
        return handled
    }

    override fun onStart() {
        super.onStart()
        presenter.register(activityContext)
    }

    override fun onStop() {
        super.onStop()
        presenter.unregister(activityContext)
    }
    companion object {

        fun start(context: Context, projectId: Long) {
            val intent = Intent(context, AdjustAct::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            context.startActivity(intent)
        }
    }

}
