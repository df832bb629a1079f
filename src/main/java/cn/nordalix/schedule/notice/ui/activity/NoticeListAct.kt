/*
 * Shows a project's notices in one of two fragments. initData reads the intent, then creates a
 * NoticeActionPresenter, which has to hand itself back through onResult before onNotice can run.
 * The presenter then drives showProgress, hideProgress and showNotices. showNotices stores the
 * list and calls showNoticeFragment. That method sorts tasks by event_type and shows either the
 * daily fragment or the single-type fragment, hides the other, and adds each fragment only once by
 * tag.
 */
package cn.nordalix.schedule.notice.ui.activity

import android.os.Bundle
import cn.nordalix.schedule.ModuleHelper
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.ScheduleBaseActivity
import cn.nordalix.schedule.notice.presenter.NoticeActionPresenter
import cn.nordalix.schedule.notice.presenter.NoticeListener
import cn.nordalix.schedule.notice.presenter.NoticeView
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.notice.ui.fragment.DailyNoticeFrg
import cn.nordalix.schedule.notice.ui.fragment.NoticeSingleFrg
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.growingio.android.sdk.autoburry.VdsAgent
import cn.nordalix.widget.R as WidgetR

class NoticeListAct : ScheduleBaseActivity(), NoticeView {

    private var dailyFragment: DailyNoticeFrg? = null
    private var singleFragment: NoticeSingleFrg? = null
    /**
     * These are buckets for event_type 1 to 6, filled by showNoticeFragment. Tasks with any other
     * event_type land in none of them.
     */
    private val typeOneTasks = ArrayList<NoticeTask>()
    private val typeTwoTasks = ArrayList<NoticeTask>()
    private val typeThreeTasks = ArrayList<NoticeTask>()
    private val typeFourTasks = ArrayList<NoticeTask>()
    private val typeFiveTasks = ArrayList<NoticeTask>()
    private val typeSixTasks = ArrayList<NoticeTask>()
    /**
     * Set by showNotices; null until the presenter delivers a list.
     */
    private var taskList: ArrayList<NoticeTask>? = null
    /**
     * Stays null unless the presenter has called onResult.
     */
    private var presenter: NoticeListener? = null
    private var projectId: Long = 0
    private var statId: String = ""

    private fun showNoticeFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        taskList?.forEach {
            when (it.event_type) {
                1 -> typeOneTasks.add(it)
                2 -> typeTwoTasks.add(it)
                3 -> typeThreeTasks.add(it)
                4 -> typeFourTasks.add(it)
                5 -> typeFiveTasks.add(it)
                6 -> typeSixTasks.add(it)
            }
        }
        // A single task of type 4, 5 or 6 is enough to pick the daily fragment. It receives the
        // whole list, so for types [1, 5] it gets both tasks.
        if (typeFourTasks.size > 0 || typeFiveTasks.size > 0 || typeSixTasks.size > 0) {
            val args = Bundle()
            args.putParcelableArrayList("TASK_LIST", taskList)
            args.putLong("PROJECT_ID", projectId)
            if (dailyFragment == null) {
                dailyFragment = DailyNoticeFrg.create()
            }
            dailyFragment?.arguments = args
            if (dailyFragment != null && !dailyFragment!!.isAdded) {
                // The tag lookup keeps a second copy from being added when the fragment manager
                // already holds one under this tag.
                if (supportFragmentManager.findFragmentByTag("DAILY_NOTICE") == null) {
                    val containerId = WidgetR.id.content_container
                    val fragment = dailyFragment!!
                    fragmentTransaction.add(containerId, fragment, "DAILY_NOTICE")
                    // GrowingIO page tracking
                    VdsAgent.onFragmentTransactionAdd(fragmentTransaction, containerId, fragment, "DAILY_NOTICE", fragmentTransaction)
                }
            }
            if (singleFragment != null) {
                fragmentTransaction.hide(singleFragment!!)
            }
            if (dailyFragment != null) {
                fragmentTransaction.show(dailyFragment!!)
                VdsAgent.onFragmentShow(fragmentTransaction, dailyFragment, fragmentTransaction)
            }
        } else {
            val args = Bundle()
            args.putLong("PROJECT_ID", projectId)
            // The first non-empty bucket wins, checked in order 1, 2, 3. For types [2, 3] the
            // fragment gets TYPE 2 and only the type-2 task. With none of these, only PROJECT_ID
            // is passed.
            if (typeOneTasks.size > 0) {
                args.putInt("TYPE", 1)
                args.putParcelableArrayList("TASK_LIST", typeOneTasks)
            } else if (typeTwoTasks.size > 0) {
                args.putInt("TYPE", 2)
                args.putParcelableArrayList("TASK_LIST", typeTwoTasks)
            } else if (typeThreeTasks.size > 0) {
                args.putInt("TYPE", 3)
                args.putParcelableArrayList("TASK_LIST", typeThreeTasks)
            }
            if (singleFragment == null) {
                singleFragment = NoticeSingleFrg.newInstance()
            }
            singleFragment?.arguments = args
            if (singleFragment != null && !singleFragment!!.isAdded) {
                // This string must match the tag used in the add call just below, or every call
                // would add another instance.
                if (supportFragmentManager.findFragmentByTag("NOTICE_SINGE") == null) {
                    val containerId = WidgetR.id.content_container
                    val fragment = singleFragment!!
                    fragmentTransaction.add(containerId, fragment, "NOTICE_SINGE")
                    // GrowingIO page tracking
                    VdsAgent.onFragmentTransactionAdd(fragmentTransaction, containerId, fragment, "NOTICE_SINGE", fragmentTransaction)
                }
            }
            if (dailyFragment != null) {
                fragmentTransaction.hide(dailyFragment!!)
            }
            if (singleFragment != null) {
                fragmentTransaction.show(singleFragment!!)
                VdsAgent.onFragmentShow(fragmentTransaction, singleFragment, fragmentTransaction)
            }
        }

        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved. The change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun hideProgress() {
        // Uses the shared runnable, so dismissal runs on the UI thread whatever thread calls this.
        runOnUiThread(DismissLoadingRunnable)
    }

    override fun showNotices(taskIdList: ArrayList<NoticeTask>) {
        taskList = taskIdList
        showNoticeFragment()
    }

    /**
     * runOnUiThread runs at once on the UI thread and posts otherwise, so the presenter may call
     * this from any thread.
     */
    override fun showProgress() {
        runOnUiThread {
            LoadingDialog.getInstance().show(this)
        }
    }

    override fun initView() {
        setToolbarTitleText(getStringOrEmpty(R.string.schedule_act_notice_title, activityContext))
    }

    override fun initData() {
        ModuleHelper.syncLoginInfo()
        // statId keeps its empty default when the extra is absent. PROJECT_ID falls back to 0.
        intent.getStringExtra("stat_id")?.let {
            statId = it
        }
        intent.getLongExtra("stat_time", 0)
        projectId = intent.getLongExtra("PROJECT_ID", 0)
        NoticeActionPresenter(this)
        // onNotice runs only if the constructor call above has already delivered the presenter
        // through onResult. The order of these two lines matters.
        presenter?.onNotice(this, projectId, statId)
    }

    override fun onResult(presenter: NoticeListener) {
        this.presenter = presenter
    }

}
