/*
 * Shows the floor plans of the current area with its issues pinned on them, and controls the
 * check-log entries below the plans. The task and area come from an ApartmentViewModel that is
 * shared with the host activity. onViewCreated reads the arguments, creates the presenter and
 * wires the plan view, then starts loading plans behind a loading dialog. Each onResume runs
 * onCompleted, which queries issues on an IO thread and then, on the main thread, fills the plan
 * view and the legend. It next rewrites the check-log status and finally recomputes which entries
 * are visible. Picking a valid position posts a delayed message through a weakly referenced
 * handler, and that message opens the issue-add screen.
 */
package cn.nordalix.house.ui.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.CheckLogManager
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.issue.IssueCallback
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenter
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenterImpl
import cn.nordalix.house.necessarylog.presenter.RefreshCallback
import cn.nordalix.house.ui.activity.ApartmentActivity
import cn.nordalix.house.ui.activity.CheckNoProblemActivity
import cn.nordalix.house.ui.activity.CheckSignActivity
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.house.widget.plan.issuelistener.IssueListener
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.planview.BasePlanView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.house_fragment_plan_check.*
import java.lang.ref.WeakReference

class PlanCheckFragment : BaseFragment(), BaseFragment.PageEventCallback, RefreshCallback {

    /**
     * Scoped to hostActivity, so the task and area read here are the same objects the activity and
     * its other fragments see; lazy, so it resolves on first access after attach.
     */
    private val viewModel: ApartmentViewModel by lazy {
        ViewModelProviders.of(hostActivity).get(ApartmentViewModel::class.java)
    }
    /**
     * Assigned in initPresenter from onViewCreated; the subscriber in updateIssueDisplay reads it,
     * so it must be set before onResume triggers the first query.
     */
    lateinit var mPresenter: CategoryNecessaryLogPresenter
    /**
     * Holds the fragment only weakly, so a delayed message still queued cannot keep a destroyed
     * fragment alive.
     */
    private val handler: Handler = FragmentHandler(this)

    /**
     * Resolves the theme's actionBarSize attribute to pixels once, for use as the bottom margin of
     * the status bar.
     */
    private val actionBarHeight by lazy {
        val tv = TypedValue()
        hostActivity.theme.resolveAttribute(R.attr.actionBarSize, tv, true)
        TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }

    private fun initPresenter() {
        mPresenter = CategoryNecessaryLogPresenterImpl(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.house_fragment_plan_check, container, false)
    }

   /**
    * Reloads issues and check state on every resume, so returning from the add, detail or sign
    * screens shows fresh data.
    */
   override fun onResume() {
        super.onResume()
       onCompleted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("移动验房-App-户详情页-图纸模式")
        val taskId: Long
        val categoryCls: Int
        // Without arguments, both the task id and the category fall back to 0 and are passed on
        // unchanged.
        val bundle = arguments
        if (bundle != null) {
            taskId = bundle.getLong("TASK_ID")
            categoryCls = bundle.getInt("CATEGORY_CLS")
        } else {
            taskId = 0L
            categoryCls = 0
        }
        initPresenter()
        setupViews(taskId, categoryCls)
    }

    private fun setupViews(taskId:Long, categoryCls: Int) {
        // Replaces the whole layout params (match width, wrap height) rather than editing them, so
        // any margins from the layout file are lost except this bottom margin.
        ll_bottom_status?.run {
            //底部状态栏的下边距设为actionBar高度
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = actionBarHeight
            this.layoutParams = params
        }
        ll_check_detail?.setOnClickListener {
            // context!! throws if the click arrives after the fragment is detached.
            CheckNoProblemActivity.start(context!!, viewModel.task.task_id, viewModel.area.id)
        }
        tv_check_with_no_problem?.setOnClickListener {
            // The title embeds the full path name of the area; the positive button opens signing
            // with the current user's id and display name from UserPreferences.
            AlertDialog.Builder(context)
                .setTitle(String.format(resources.getString(R.string.house_check_with_no_problem_title),
                    viewModel.getAreaWholePathName(viewModel.area)))
                .setPositiveButton(resources.getText(R.string.house_check_with_no_problem_sign), DialogInterface.OnClickListener { dialog, _ ->
                    CheckSignActivity.start(activity, viewModel.task.project_id, viewModel.task.task_id,
                        viewModel.area.id, viewModel.task.category_cls, UserPreferences.getInstance().userId, UserPreferences.getInstance().displayName)
                    dialog.dismiss()
                })
                .setNegativeButton(resources.getText(R.string.house_check_with_no_problem_cancel), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .show()
        }
        view_plan_list?.loadPlans(viewModel.area, null, taskId.toString(), categoryCls)
        // Users without the primary role on this task can view pins but cannot add or edit issues
        // on the plan.
        if (!TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, viewModel.task.task_id)) {
            view_plan_list.setAddAndEditIssueEnable(false)
        }

        val rooter = object : IssueListener {
            override fun onIssuesChecked(issues: List<HouseIssue>) {
                (activity as? IssueCallback)?.notifyIssues(issues)
            }

            // An unselected result pauses the plan view and shows a toast only while the fragment
            // is attached. A selected result sets status 20, keeps this issue as the single pin
            // and sends message 1 carrying the issue 100 ms later.
            override fun onIssueSelectChanged(issue: HouseIssue, selected: Boolean) {
                if (!selected) {
                    view_plan_list.pauseAll()
                    if (isAdded)
                        ToastUtil.showToast(activity, R.string.building_can_not_add_issue_to_invalid_location)
                } else {
                    //设置问题状态，然后在handler中跳转创建问题界面
                    issue.setStatus(20)
                    view_plan_list.setOnlyOnePinPosition(issue)
                    handler.sendMessageDelayed(handler.obtainMessage(1, issue), 100)
                }
            }

            override fun onIssueChecked(issueForPosition: HouseIssue, selected: Boolean) {
            }
        }

        view_plan_list.setOnAddOrEditIssueListener(rooter)

        // Every image outcome (ready or any of the three errors) dismisses the loading dialog, so
        // it cannot stay on screen after a failed load.
        view_plan_list.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {

            override fun onImageLoadError(e: Exception) {
                e.printStackTrace()
                LoadingDialog.getInstance().dismiss()
            }

            override fun onPreviewLoadError(e: Exception) {
                e.printStackTrace()
                LoadingDialog.getInstance().dismiss()
            }

            override fun onReady() {
                LoadingDialog.getInstance().dismiss()
            }

            override fun onTileLoadError(e: Exception) {
                e.printStackTrace()
                LoadingDialog.getInstance().dismiss()
            }
        })

        view_plan_list.setLoadPlanListener(object : BasePlanView.LoadPlanListener {
            override fun onLoadStarted() {}
            // Success hides the no-plan hint; onImageError shows it again, so the hint reflects
            // the latest load.
            override fun onLoadSucceeded() {LoadingDialog.getInstance().dismiss(); ll_no_plan_hint_root?.visibility = View.GONE}
            override fun onLoadFailed() {}
            override fun onImageError() {
                ToastUtil.showToast(activity, R.string.building_can_not_find_plan_file)
                ll_no_plan_hint_root?.visibility = View.VISIBLE
                LoadingDialog.getInstance().dismiss()
            }
        })
        // Shown before updateAllPlans starts; the listeners above are what dismiss it.
        LoadingDialog.getInstance().showWithResource(activity, R.string.loading, true)
        view_plan_list.updateAllPlans(viewModel.area)
    }

    /**
     * The Disposable from subscribe is discarded, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    fun updateIssueDisplay(buildingIssues: List<HouseIssue>) {
        // For category_cls 26 the entries and the legend keep whatever visibility they already
        // had.
        if (viewModel.task.category_cls == 26) {
            return
        }
        Single.create(SingleOnSubscribe<Int> { emitter ->
            val checkLog = CheckLogManager.findLog(viewModel.task.task_id, viewModel.area.id)
            // A stored log's status wins. Without a log, the status becomes 3 if any issue of this
            // task has area_path_and_id containing the area's path, and 0 otherwise. For example,
            // with no log and one matching issue, the result is 3.
            val status = if (null == checkLog) {
                var be = false
                for (issue in buildingIssues) {
                    if (issue.task_id == viewModel.task.task_id) {
                        if (issue.area_path_and_id.contains(viewModel.area.path)) {
                            be = true
                            break
                        }
                    }
                }
                if (be) 3 else 0
            } else {
                checkLog.status
            }

            emitter.onSuccess(status)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { checkLogStatus ->
                //根据检查日志状态控制检查详情、无问题签字入口和问题颜色图例的显示
                val noNecessaryLog = mPresenter.loadNecessaryLogs(viewModel.task, viewModel.area).isEmpty()
                // Status 1 alone shows the check detail. Status 0 shows the no-problem entry only
                // for a primary-role user when the presenter returns no necessary logs. The legend
                // is hidden for 0 and 1 and shown for any other value, such as 3.
                val isNotChecked = checkLogStatus == 0
                val isNormal = checkLogStatus == 1
                ll_check_detail?.visibility = if (isNormal) View.VISIBLE else View.GONE
                sl_check_with_no_problem?.visibility = if (TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, viewModel.task.task_id) && isNotChecked && noNecessaryLog)
                    View.VISIBLE
                else {
                    View.GONE
                }
                icl_issue_color?.visibility = if (isNotChecked || isNormal) View.GONE else View.VISIBLE
            }
    }

    companion object {
        private val TAG = PlanCheckFragment::class.java.simpleName
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     */
    class FragmentHandler(fragment: PlanCheckFragment) : Handler() {
        private val fragmentWeakReference: WeakReference<PlanCheckFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            // If the fragment has been collected, the message is dropped silently.
            val fragment = fragmentWeakReference.get() ?: return
            when (msg.what) {
                1 -> {
                    // 用户选择问题，跳转添加问题页面
                    val issue = msg.obj as HouseIssue
                    fragment.startIssueAdd(issue)
                }
            }
        }
    }

    /**
     * Runs before updateIssueDisplay in onCompleted, so the status written here is what that
     * method later reads from the log.
     */
    private fun updateCheckLogStatus(houseIssueList: List<HouseIssue>) {
        val checkLog = CheckLogManager.findLog(viewModel.task.task_id, viewModel.area.id)
        //存在检查日志且upload_flag不为2时，按该区域是否有问题更新日志状态
        if (null == checkLog || checkLog.upload_flag == 2) {
            return
        } else {
            // Defaults to 1 and becomes 3 at the first issue of this task whose area_path_and_id
            // contains the area path; the remaining issues are not checked.
            var status:Int = 1
            for (issue in houseIssueList) {
                if (issue.task_id == viewModel.task.task_id) {
                    if (issue.area_path_and_id.contains(viewModel.area.path)) {
                        status = 3
                        break
                    }
                }
            }
            CheckLogManager.updateStatus(viewModel.task.task_id, viewModel.area.id, status)
        }
    }

    /**
     * Null whenever the host is not an ApartmentActivity, in which case onCompleted runs no query.
     */
    private fun getIssueFilterCondition(): IssueFilterCondition? {
        return (activity as? ApartmentActivity)?.getFilterCondition()
    }

    /**
     * The dialog is shown before the query starts. The query runs on Schedulers.io() and its
     * result is applied on the main thread, where both the success and the error branches dismiss
     * the dialog.
     */
    override fun onCompleted() {
        LoadingDialog.getInstance().show(activity)
        getIssueFilterCondition()?.let { condition ->
            Single.create(SingleOnSubscribe<List<HouseIssue>> { emitter ->
                emitter.onSuccess(HouseIssueService.getInstance().queryIssues(condition))
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ buildingIssues ->
                    view_plan_list?.setIssueList(buildingIssues)

                    // The legend counts and the check-log update use the same list that was given
                    // to the plan view.
                    icl_issue_color?.setIssueNumber(buildingIssues)
                    // Must precede updateIssueDisplay so the visibility is computed from the
                    // rewritten status.
                    updateCheckLogStatus(buildingIssues)
                    updateIssueDisplay(buildingIssues)
                    LoadingDialog.getInstance().dismiss()
                }, { e ->
                    e.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                })
        }
    }

    fun reportPageView() {
        // Redraws all plan views without reloading issues or plans.
        view_plan_list?.invalidateAll()
    }

    private fun startIssueAdd(issue: HouseIssue) {
        val taskId = viewModel.task.task_id
        val planAreaId = viewModel.area.id
        val operAreaId = issue.area_id
        // pos_x is passed as the latitude argument and pos_y as the longitude argument, together
        // with the plan area, the issue's own area and the drawing's md5.
        val latValue = issue.pos_x
        val lngValue = issue.pos_y
        val fileKey = issue.drawing_md5

        activity?.let {
            IssueAddActivity.startWithPosition(it, taskId, planAreaId, operAreaId, latValue, lngValue, fileKey, 106)
        }
    }

    /**
     * Does nothing here; reloading happens through onResume and onCompleted.
     */
    override fun refresh() {
    }
}
