/*
 * Shows the details of one schedule task node and the actions the current user may take on it.
 * loadData reads the task, a button-visibility switch and a project id from the fragment
 * arguments. It then runs a chain of refresh methods, each filling one part of the binding:
 * responsible person, base-time difference, action button, progress color, predecessor tasks, day
 * count and end-time colors. Two RxBus subscriptions repaint part of the view when the task
 * changes, and onDetach disposes them. The action button opens a feedback, approval or reset flow
 * based on task status and user privileges, and a confirmed reset goes through the
 * TaskSyncContract presenter.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.ScheduleBindingIds
import cn.nordalix.schedule.R
import cn.nordalix.schedule.base.BaseFrg
import cn.nordalix.schedule.binding.ScheduleNodeBinding
import cn.nordalix.schedule.adjust.TaskSyncContract
import cn.nordalix.schedule.adjust.TaskSyncPresenter
import cn.nordalix.schedule.adjust.TaskUpdateView
import cn.nordalix.schedule.detail.adapter.ScheduleEffectDelegate
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.daysSinceIfValid
import cn.nordalix.schedule.query.getColor2
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.query.hasPrivilegeBit2
import cn.nordalix.schedule.query.hasPrivilegeBit4
import cn.nordalix.schedule.query.hasUserPrivilege
import cn.nordalix.schedule.query.showApprovalDialog
import cn.nordalix.schedule.query.showFeedbackDialog
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.schedule.widget.CrumbArrowSpan
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService
import cn.nordalix.schedule.workbench.ui.activity.NodeLogAct
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.regex.Pattern

class NodeDetailFragment : BaseFrg<ScheduleNodeBinding>(R.layout.schedule_frg_node_detail, false),
    View.OnClickListener, TaskUpdateView {

    /**
     * Both subscriptions are created at the end of loadData and are held only so onDetach can
     * dispose them.
     */
    private var taskChangeSubscription: Disposable? = null
    private var taskNumChangeSubscription: Disposable? = null
    /**
     * Assigned from the TASK argument in loadData and replaced when a TaskNumChangeEvent reloads
     * the task. Every refresh method reads this field, and reading it before loadData assigns it
     * throws, because it is lateinit.
     */
    lateinit var task: ScheduleTask
    private var projectId: Long = 0
    /**
     * A cut-off within the day, compared against milliseconds since the start of today, taken from
     * the project's schedule config. It is 0 when there is no config, which means the progress
     * check never subtracts a day.
     */
    private var checkTime: Long = 0
    /**
     * Comes from the SHOW_BTN argument and defaults to true. When false, the action button stays
     * hidden whatever the user's role.
     */
    private var showButton = true

    /**
     * Created in loadData and used only when the reset dialog is confirmed.
     */
    private lateinit var resetPresenter: TaskSyncContract
    /**
     * Looked up through ARouter when the fragment is constructed, and supplies the predecessor
     * relations for refreshRelatedTasks.
     */
    private var relationService: ScheduleTaskRelationService =
        ARouter.getInstance().navigation(ScheduleTaskRelationService::class.java)
    private val configService: ScheduleConfigService =
        ARouter.getInstance().navigation(ScheduleConfigService::class.java)

    /**
     * Binds the task field, so that field must already hold a value when this runs.
     */
    override fun initViews() {
        binding?.task = task
    }

    override fun loadData() {
        resetPresenter = TaskSyncPresenter(activity, this)

        // The cast to a non-null ScheduleTask throws if the arguments or the TASK entry are
        // missing, so the fragment must be created with a serialized task.
        task = arguments?.getSerializable("TASK") as ScheduleTask
        showButton = arguments?.getBoolean("SHOW_BTN", true) ?: true
        projectId = arguments?.getLong("PROJECT_ID", 0) ?: 0L

        // The config is keyed by project and current user, and a null result leaves checkTime at
        // 0.
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        checkTime = config?.checkTime ?: 0L
        // The path is rendered only when it is non-empty and the fragment has a context.
        if (task.task_path.isNotEmpty()) {
            val context = attachedContext
            if (context != null) {
                binding?.planPathText?.text = buildPathText(context, task.task_path)
            }
        }
        "task:$task".toLogcat("Logcat.d")
        binding?.setClickListener(this)

        // Refresh data
        refreshResponsibleText()
        refreshBaseTimeText()
        refreshActionButtons()
        refreshProgressColor()
        refreshRelatedTasks()
        refreshDayCounts()
        refreshTextColors()

        // The subscriptions start after the initial refresh, so their handlers always find the
        // task field assigned.
        subscribeTaskChange()
        subscribeTaskNumChange()
    }

    /**
     * Keeps the path text unchanged and lays a CrumbArrowSpan over each '/' character so the
     * separators draw as arrows. For "A/B/C", spans cover index 1 and index 3.
     */
    private fun buildPathText(context: Context, path: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(path)
        val splitter = Pattern.compile("/").matcher(path)
        while (splitter.find()) {
            spannableStringBuilder.setSpan(
                CrumbArrowSpan(context, R.drawable.crumb_arrow),
                splitter.start(),
                splitter.end(),
                1
            )
        }
        return spannableStringBuilder
    }

    /**
     * Joins company, department and the responsible user's real name, skipping empty parts and
     * showing '--' when all three are missing. The dash goes after each prefix part, so a
     * department "Ops" with no user found gives "Ops-".
     */
    private fun refreshResponsibleText() {
        var resString = ""
        if (!TextUtils.isEmpty(task.responsible_company)) {
            resString += task.responsible_company + "-"
        }
        if (!TextUtils.isEmpty(task.responsible_department)) {
            resString += task.responsible_department + "-"
        }
        val user = ScheduleTaskQuery.findUserById(task.responsible_id)
        val realName = user?.real_name
        if (realName != null) {
            resString += realName
        }
        if (TextUtils.isEmpty(resString)) {
            resString = "--"
        }
        binding?.personPositionText?.text = resString
    }

    /**
     * Shows how far the task runs past its base time, and writes nothing when base_time is 0. An
     * unfinished task (real_end_time 0 or status 1) more than one day (86400000 ms) past base time
     * shows the day count from now. Otherwise the real end is compared with base time the same
     * way, and '--' is the fallback. For example, now − base = 90000000 ms passes the one-day
     * test, so the label takes daysSinceIfValid(now, base).
     */
    private fun refreshBaseTimeText() {
        if (task.base_time != 0L) {
            val nowTime = ServerTimeHelper.getServerTimeMillis()
            if ((task.real_end_time == 0L || task.status == 1) && daysSinceIfValid(nowTime, task.base_time) != 0) {
                val notCompleteOffset = nowTime - task.base_time
                if (notCompleteOffset > 86400000) {
                    val context = attachedContext ?: return
                    binding?.baseTimeDifference?.text = getFormattedString(R.string.schedule_node_detail_day, 
                        context,
                        daysSinceIfValid(nowTime, task.base_time)
                    )
                    return
                }
            }
            // Reached by finished tasks and by unfinished ones still within a day of base time.
            // When real_end_time is 0, the offset is below one day for any positive base time, so
            // the text falls to '--'.
            if (daysSinceIfValid(task.real_end_time, task.base_time) != 0) {
                val completeOffset = task.real_end_time - task.base_time
                if (completeOffset > 86400000) {
                    val context = attachedContext ?: return
                    binding?.baseTimeDifference?.text = getFormattedString(R.string.schedule_node_detail_day, 
                        context,
                        daysSinceIfValid(task.real_end_time, task.base_time)
                    )
                    return
                }
            }
            binding?.baseTimeDifference?.text = "--"
        }
    }

    /**
     * Decides whether the action button shows and which action it carries. The user counts as
     * responsible via hasUserPrivilege and as adjustor via hasPrivilegeBit4. The user counts as
     * auditor only if hasPrivilegeBit2 holds and an audit row exists for this task id. Status 1
     * pairs with responsible, 2 with auditor, and 3 with adjustor.
     */
    private fun refreshActionButtons() {
        val isAdjustor = hasPrivilegeBit4(task.user_privileges)
        val isTaskResponsor = hasUserPrivilege(projectId, task)
        val isAuditor = if (hasPrivilegeBit2(task.user_privileges)) {
            val scheduleAuditTask = ScheduleTaskQuery.getScheduleAuditTaskDao().load(task.task_id)
            scheduleAuditTask != null
        } else {
            false
        }

        val showButtonFlag = showButton && ((isTaskResponsor && task.status == 1) ||
                (isAuditor && task.status == 2) ||
                (isAdjustor && task.status == 3))
        val isShowFeedbackButton = ObservableBoolean(showButtonFlag)

        // 0 marks the feedback case, 1 approval and 2 reset, in the same order as onClick.
        // ObservableInt starts at 0, so with no matching role it stays 0, while showButtonFlag
        // already hides the button.
        val nodeBtn = ObservableInt()
        if (isTaskResponsor && task.status == 1) {
            nodeBtn.set(0)
        } else if (isAuditor && task.status == 2) {
            nodeBtn.set(1)
        } else if (isAdjustor && task.status == 3) {
            nodeBtn.set(2)
        }

        binding?.setVariable(ScheduleBindingIds.buttonVisible, isShowFeedbackButton)
        binding?.setVariable(ScheduleBindingIds.status, nodeBtn)
    }

    /**
     * Colors the progress percent by comparing actual progress with the expected share of the
     * elapsed duration. Expected percent is (days since plan start − offset) / duration × 100,
     * capped at 100, where offset is 1 while the time of day is before checkTime. Example: 5 days
     * in, before the check time, duration 10 gives (5−1)/10×100 = 40, so progress 50 is green and
     * 30 is yellow.
     */
    private fun refreshProgressColor() {
        if (task.plan_start_time < ServerTimeHelper.getServerTimeMillis()) {
            val nowTaskDuration = getDaysBetween(ServerTimeHelper.getServerTimeMillis(), task.plan_start_time)
            val nowDutyOffset =
                if ((ServerTimeHelper.getServerTimeMillis() - DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())) < checkTime) 1 else 0
            val shouldProgressPercent = ((nowTaskDuration - nowDutyOffset) * 1.0 / task.duration) * 100
            val roundShouldProgressPercent =
                if (shouldProgressPercent > 100) 100.0 else shouldProgressPercent

            val context = attachedContext ?: return
            // The checks run in order. A finish after the plan end, or a passed plan end on a task
            // not in status 2, takes the notice color before progress is compared at all.
            if (task.real_end_time != 0L && task.real_end_time > task.plan_end_time) {
                binding?.progressPercentText?.setTextColor(
                    getColor2(R.color.schedule_progress_notice, context)
                )
            } else if (task.plan_end_time < ServerTimeHelper.getServerTimeMillis() && task.status != 2) {
                binding?.progressPercentText?.setTextColor(
                    getColor2(R.color.schedule_progress_notice, context)
                )
            } else if (task.progress_value >= roundShouldProgressPercent) {
                binding?.progressPercentText?.setTextColor(
                    getColor2(R.color.schedule_text_green, context)
                )
            } else {
                binding?.progressPercentText?.setTextColor(
                    getColor2(R.color.schedule_yellow, context)
                )
            }
        } else {
            // A task whose plan start is not yet before now is shown in green.
            val context = attachedContext ?: return
            binding?.progressPercentText?.setTextColor(
                getColor2(R.color.schedule_text_green, context)
            )
        }
    }

    /**
     * Shows the predecessor list only when at least one predecessor task resolves. The adapter and
     * layout manager are recreated on each call.
     */
    private fun refreshRelatedTasks() {
        val relatedTasks = loadRelatedTasks(projectId, task)
        if (relatedTasks.isNullOrEmpty()) {
            binding?.relationLayout?.visibility = View.GONE
        } else {
            binding?.relationLayout?.visibility = View.VISIBLE
            val adapter = ScheduleEffectDelegate()
            adapter.setList(relatedTasks)
            binding?.recyclerView?.adapter = adapter
            binding?.recyclerView?.layoutManager =
                LinearLayoutManager(context)
        }
    }

    /**
     * Turns each pre-relation into its predecessor task, copying the relation type and offset onto
     * that task, and drops relations whose task is not found. With no relations it returns an
     * empty list, not null.
     */
    private fun loadRelatedTasks(projectId: Long, task: ScheduleTask): ArrayList<ScheduleTask>? {
        val relations = relationService.getPreRelations(projectId, task.task_id)
        val tasks = ArrayList<ScheduleTask>()
        if (relations != null) {
            relations.map { scheduleTaskRelation ->
                val preTask =
                    ScheduleTaskQuery.findTaskById(projectId, scheduleTaskRelation.pre_task_id)
                if (preTask != null) {
                    preTask.relation = scheduleTaskRelation.relation
                    preTask.offset = scheduleTaskRelation.offset
                    tasks.add(preTask)
                }
            }
        }
        return tasks
    }

    // Counts the node's days from its first log, its real start or its planned start
    private fun refreshDayCounts() {
        // Each time is cut to the start of its day, and 0 stays 0 to mark an unset time. These
        // values are fixed before the sync starts, but task.status inside the callbacks is read
        // from the field when the callback runs.
        val nodeStartMillis =
            if (task.real_start_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.real_start_time)
        val realFinishMillis =
            if (task.real_end_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.real_end_time)
        val planStartMillis =
            if (task.plan_start_time == 0L) 0L else DateUtil.getStartOfDayMillis(task.plan_start_time)
        val todayMillis = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())

        // The count is written from the sync callback, not here. In every branch it is inclusive:
        // days between an end day and a start day, plus one. The end is today while the task is
        // unfinished (no real end or status 1) and the real finish day otherwise. If
        // getDaysBetween gives 2 for a start two days ago, the label shows 3.
        ScheduleSyncManager.syncTaskLogs(
            activity,
            task.task_id,
            object : ScheduleSyncManager.TaskLogCallback {
                // Without logs, the start is the real start day if it is set and not after the
                // plan start; otherwise it is the plan start. In the plan-start case nothing is
                // written while the plan start is still after today.
                override fun onFailure() {
                    val context = attachedContext ?: return
                    if (nodeStartMillis == 0L || nodeStartMillis > planStartMillis) {
                        if (planStartMillis <= todayMillis) {
                            val currentContext = attachedContext ?: return
                            if (realFinishMillis == 0L || task.status == 1) {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    currentContext,
                                    getDaysBetween(todayMillis, planStartMillis) + 1
                                )
                            } else {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    currentContext,
                                    getDaysBetween(realFinishMillis, planStartMillis) + 1
                                )
                            }
                        }
                    } else {
                        if (realFinishMillis == 0L || task.status == 1) {
                            binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                context,
                                getDaysBetween(todayMillis, nodeStartMillis) + 1
                            )
                        } else {
                            binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                context,
                                getDaysBetween(realFinishMillis, nodeStartMillis) + 1
                            )
                        }
                    }
                }

                // An empty log list takes the same path as a failed sync.
                override fun onSuccess(taskLogList: List<ScheduleTaskLog>) {
                    if (taskLogList.isEmpty()) {
                        val context = attachedContext ?: return
                        if (nodeStartMillis == 0L || nodeStartMillis > planStartMillis) {
                            if (planStartMillis <= todayMillis) {
                                val currentContext = attachedContext ?: return
                                if (realFinishMillis == 0L || task.status == 1) {
                                    binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                        currentContext,
                                        getDaysBetween(todayMillis, planStartMillis) + 1
                                    )
                                } else {
                                    binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                        currentContext,
                                        getDaysBetween(realFinishMillis, planStartMillis) + 1
                                    )
                                }
                            }
                        } else {
                            if (realFinishMillis == 0L || task.status == 1) {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(todayMillis, nodeStartMillis) + 1
                                )
                            } else {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(realFinishMillis, nodeStartMillis) + 1
                                )
                            }
                        }
                    } else {
                        // With logs, the start is the log_time day of the list's last element. If
                        // that day is after the plan start day, the plan start is used instead,
                        // and unlike the no-log path there is no check that the plan start has
                        // passed.
                        val maxDateLog =
                            DateUtil.getStartOfDayMillis(taskLogList[taskLogList.size - 1].log_time)
                        "第一条日志:${taskLogList[taskLogList.size - 1]}".toLogcat("Logcat.e")
                        val context = attachedContext ?: return
                        if (maxDateLog <= planStartMillis) {
                            if (realFinishMillis == 0L || task.status == 1) {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(todayMillis, maxDateLog) + 1
                                )
                            } else {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(realFinishMillis, maxDateLog) + 1
                                )
                            }
                        } else {
                            if (realFinishMillis == 0L || task.status == 1) {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(todayMillis, planStartMillis) + 1
                                )
                            } else {
                                binding?.currentDay?.text = getFormattedString(R.string.schedule_node_detail_day, 
                                    context,
                                    getDaysBetween(realFinishMillis, planStartMillis) + 1
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Gives both end-time texts the notice color when the end is off plan. A task in status above
     * 1 compares its real end with the plan end, and any other task compares now with the plan
     * end; a non-zero daysSinceIfValid result means off plan.
     */
    private fun refreshTextColors() {
        val context = attachedContext ?: return
        var textColor = getColor2(R.color.schedule_crumb_view_text_normal, context)
        if (task.status > 1) {
            if (daysSinceIfValid(task.real_end_time, task.plan_end_time) != 0) {
                textColor = getColor2(R.color.schedule_progress_notice, context)
            }
        } else {
            if (daysSinceIfValid(
                    ServerTimeHelper.getServerTimeMillis(),
                    task.plan_end_time
                ) != 0
            ) {
                textColor = getColor2(R.color.schedule_progress_notice, context)
            }
        }
        binding?.realEndTimeText?.setTextColor(textColor)
        binding?.planEndTimeText?.setTextColor(textColor)
    }

    /**
     * Repaints from the task carried by each TaskChangeEvent without replacing the task field.
     * Errors are only printed.
     */
    private fun subscribeTaskChange() {
        taskChangeSubscription = RxBus.getInstance()
            .toObservable(TaskChangeEvent::class.java)
            .subscribe(
                Consumer {
                    updateTaskViews(it.task)
                },
                TaskChangeErrorHandler()
            )
    }


    private class TaskChangeErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * A TaskNumChangeEvent carries no task here, so the current task is reloaded by id from
     * ScheduleTaskQuery and replaces the field before repainting. If the lookup returns null, the
     * view keeps its state.
     */
    private fun subscribeTaskNumChange() {
        taskNumChangeSubscription = RxBus.getInstance()
            .toObservable(TaskNumChangeEvent::class.java)
            .subscribe(
                Consumer { _ ->
                    val updateTask = ScheduleTaskQuery.findTaskById(projectId, task.task_id)
                    if (updateTask != null) {
                        task = updateTask
                        updateTaskViews(task)
                    }
                },
                TaskNumChangeErrorHandler()
            )
    }


    private class TaskNumChangeErrorHandler : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Copies status, progress and real end onto the bound task, resets the percent text, then
     * reruns four refreshes. Those refreshes read the task field, not this parameter, and the
     * TaskNumChangeEvent path reassigns the field before calling here. Related tasks, end-time
     * colors and the responsible text keep the values set in loadData.
     */
    private fun updateTaskViews(task: ScheduleTask) {
        binding?.progressPercentText?.text = "${task.progress_value}%"
        binding?.task?.status = task.status
        binding?.task?.progress_value = task.progress_value
        binding?.task?.real_end_time = task.real_end_time
        refreshProgressColor()
        refreshBaseTimeText()
        refreshActionButtons()
        refreshDayCounts()
    }

    /**
     * Dispatches on the clicked view id. Other ids, and a null view, do nothing.
     */
    @SuppressLint("CommitTransaction")
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.findLog -> {
                val context = attachedContext ?: return
                NodeLogAct.start(context, task, projectId)
            }
            id == R.id.dial_phone_layout -> {
                val user = ScheduleTaskQuery.findUserById(task.responsible_id)
                val phoneNum = user?.mobile
                if (phoneNum != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in. Nothing happens
                    // when the responsible user or their mobile is not found.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            // Roles are read again at click time, and the auditor check here uses only the
            // privilege bit, without the audit-row lookup from refreshActionButtons. The first
            // matching status-role pair wins, and with none matching the click does nothing.
            id == R.id.feedback_btn -> {
                val isPrivilege8 = hasPrivilegeBit4(task.user_privileges)
                val isTaskResponsor = hasUserPrivilege(projectId, task)
                val isAuditor = hasPrivilegeBit2(task.user_privileges)
                if (isTaskResponsor && task.status == 1) {
                    // Each dialog is handed a fresh transaction from the child fragment manager.
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    showFeedbackDialog(projectId, task, fragmentTransaction)
                    return
                }
                if (isAuditor && task.status == 2) {
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    showApprovalDialog(projectId, task, fragmentTransaction)
                    return
                }
                if (isPrivilege8 && task.status == 3) {
                    showResetDialog(task)
                    return
                }
            }
        }
    }

    /**
     * Asks for confirmation before resetting, and is skipped when ClickThrottle.isFastClick() is
     * true or task is null. Confirming calls resetPresenter.syncTask with the project and task
     * ids. This fragment was given to that presenter as its TaskUpdateView in loadData.
     */
    private fun showResetDialog(task: ScheduleTask?) {
        if (!ClickThrottle.isFastClick() && task != null) {
            val context = attachedContext ?: return

            val builder = AlertDialog.Builder(context)
            builder.setTitle(getStringOrEmpty(R.string.schedule_dialog_reset_title, context))
            builder.setMessage(
                getFormattedString(R.string.schedule_dialog_reset_sub_title, 
                    context,
                    task.task_name
                )
            )
            builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                resetPresenter.syncTask(projectId, task.task_id)
                dialog.dismiss()
            })
            builder.setNegativeButton(R.string.cancel, CancelClickListener())
            val resetDialog = builder.create()
            resetDialog.setCanceledOnTouchOutside(false)
            resetDialog.show()
        }
    }


    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Shows the shared LoadingDialog on the host activity, and shows nothing once the fragment has
     * no activity.
     */
    override fun showProgress() {
        val activity = activity
        if (activity != null) {
            LoadingDialog.getInstance().show(activity)
        }
    }

    /**
     * The activity check only guards the call, since dismiss itself takes no activity.
     */
    override fun hideProgress() {
        val activity = activity
        if (activity != null) {
            LoadingDialog.getInstance().dismiss()
        }
    }

    /**
     * Toasts the reset success text when a context is available, then posts a TaskNumChangeEvent.
     * subscribeTaskNumChange in this fragment listens for that event and reloads the task.
     */
    override fun onTaskUpdated(task: ScheduleTask) {
        val context = attachedContext
        if (context != null) {
            ToastUtil.showFormattedToast(
                context,
                getStringOrEmpty(R.string.schedule_dialog_reset_success, context)
            )
        }
        RxBus.getInstance().post(TaskNumChangeEvent(""))
    }

    /**
     * Disposes both RxBus subscriptions, each only when present and not already disposed.
     */
    override fun onDetach() {
        super.onDetach()
        // Subscriptions live until detach, not view destruction. Events in between hit a null
        // binding, and the safe calls make them no-ops.
        val taskChangeSubscription = taskChangeSubscription
        if (taskChangeSubscription != null && !taskChangeSubscription.isDisposed) {
            taskChangeSubscription.dispose()
        }
        val numChangeSubscription = taskNumChangeSubscription
        if (numChangeSubscription != null && !numChangeSubscription.isDisposed) {
            numChangeSubscription.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
