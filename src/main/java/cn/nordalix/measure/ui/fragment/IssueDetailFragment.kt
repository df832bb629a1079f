/*
 * Shows one measurement issue, loaded by the uuid in the fragment arguments, as an Epoxy list and
 * lets the user edit it or act on it. The list holds the description, repairer, repair deadline,
 * record type, check item, plan position and log entries. initData copies the issue's fields into
 * the fragment's own fields and pushes display values into IssueDetailViewModel, whose state
 * drives epoxyController; the picker callbacks and onActivityResult then change those fields and
 * the view model together. Saving goes through IssueDataSource: the done menu item saves edited
 * fields, and the bottom buttons open dialogs that save a description with photos, a repair or an
 * audit result. Each save path closes the activity through finishWithResult, and initData must run
 * before initBottomView and before any save, because both read the fields and the presenter it
 * sets.
 */
package cn.nordalix.measure.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.AssignUserLogService
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.measure.Constants
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.AreaManager
import cn.nordalix.measure.biz.manager.FixingPresetManager
import cn.nordalix.measure.biz.manager.MeasureTaskContext
import cn.nordalix.measure.biz.manager.CategoryManager
import cn.nordalix.measure.biz.manager.IssueHelper
import cn.nordalix.measure.biz.manager.IssueManager
import cn.nordalix.measure.biz.manager.MeasureRepairerManager
import cn.nordalix.measure.biz.manager.MeasureSquadManager
import cn.nordalix.measure.biz.manager.MeasureTaskManager
import cn.nordalix.measure.biz.manager.MeasureUserManager
import cn.nordalix.measure.biz.manager.MeasureZoneManager
import cn.nordalix.measure.domain.issue.SaveDescInfo
import cn.nordalix.measure.domain.issue.SaveIssueInfo
import cn.nordalix.measure.datasource.IssueDataDependency
import cn.nordalix.measure.datasource.IssueDataSource
import cn.nordalix.measure.datasource.IssueDataSourceImpl
import cn.nordalix.measure.navigation.SelectNavigator
import cn.nordalix.measure.autosync.AutoSyncTrigger
import cn.nordalix.measure.ui.activity.biz.IssueDetailActivity
import cn.nordalix.measure.ui.activity.biz.PlanLayerActivity
import cn.nordalix.measure.ui.epoxy.vm.IssueDetailViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueLogItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.basicColorSpace
import cn.nordalix.publicui.ui.epoxy.view.basicIssueCheckItem
import cn.nordalix.publicui.ui.epoxy.view.basicIssueLogItemRow
import cn.nordalix.publicui.ui.epoxy.view.basicPersonItem
import cn.nordalix.publicui.ui.epoxy.view.basicSelectItemRow
import cn.nordalix.publicui.ui.epoxy.view.BasicIssueItemViewModel
import cn.nordalix.publicui.ui.epoxy.view.basicIssueItemView
import cn.nordalix.publicui.ui.epoxy.view.basicTitleText
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment
import cn.nordalix.widget.media.MediaAdapter
import com.airbnb.mvrx.fragmentViewModel
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.log.Logger
import java.util.ArrayList
import java.util.HashMap

class IssueDetailFragment : BaseEpoxyFragment(), IssueDataDependency {

    /**
     * Task of the issue, set in initData; later code uses mTask!! and so assumes the task was
     * found.
     */
    private var mTask: MeasureTask? = null

    private var categoryKey: String = ""
    /**
     * Stays 0 until initData or the person picker sets it; after the picker clears the repairer it
     * holds NO_REPAIRER_ID.
     */
    private var mRepairerId: Long = 0
    /**
     * Deadline in millis, where 0 means no deadline; saveChanges refuses to save while it is 0.
     */
    private var repairTime: Long = 0

    private var zoneUuid: String? = null
    private var regionUuid: String? = null
    private var areaId: Long? = null
    /**
     * Expand flag per log uuid, shared by initData and the log rows' indicator clicks, and copied
     * to the view model after each change.
     */
    private var logCheckedMap = HashMap<String, Boolean>()
    private var issueType = 1
    /**
     * Working status; saveIssue overwrites it with the presenter's resolved status.
     */
    private var mStatus = 2

    private lateinit var mPresenter: IssueDataSource

    /**
     * Empty string when the argument is missing, and null when the fragment has no arguments at
     * all.
     */
    private val issueUuid by lazy {
        arguments?.getString("ISSUE_UUID", "")
    }

    /**
     * Loaded once on first access and kept for the fragment's life; changes saved later are not
     * reloaded into it.
     */
    private val mIssue by lazy {
        IssueManager.getInstance().loadIssue(issueUuid)
    }

    private val issueDetailViewModel: IssueDetailViewModel by fragmentViewModel()

    /**
     * Handles the person picker's result: a missing Intent leaves everything as it is,
     * NO_REPAIRER_ID clears the repairer, and any other id sets mRepairerId and shows that user.
     * mTask!! assumes initData has already run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the repairer selection
        if (requestCode == 103) {
            if (data == null) {
                return
            }
            // When the extra is absent, the default NO_REPAIRER_ID is stored, so the clearing
            // branch below runs.
            mRepairerId = data.getLongExtra("USER_ID",
                    Constants.NO_REPAIRER_ID)
            if (mRepairerId != Constants.NO_REPAIRER_ID) {
                val user = MeasureUserManager.getInstance().getUser(mRepairerId)
                val squadOwnerUserId = issueDetailViewModel.getRootBuildingIdByAreaId(areaId)
                // The choice is recorded with AssignUserLogService only when an owner id is found
                // for areaId, the issue has a category key and FixingPresetManager reports
                // available users for that task, owner and category; otherwise only the displayed
                // list changes.
                if (squadOwnerUserId != null && !TextUtils.isEmpty(categoryKey) && FixingPresetManager
                                .getInstance()
                                .hasAvailableUsers(mTask!!.id, squadOwnerUserId, categoryKey)) {
                    ARouter.getInstance().navigation(AssignUserLogService::class.java).saveAssignUser(squadOwnerUserId,
                            categoryKey, null, mRepairerId)
                }
                issueDetailViewModel.setRepairerUserList(mutableListOf(user))
            } else {
                issueDetailViewModel.setRepairerUserList(null)
            }
        }
    }

    /**
     * Only hides the done item, for status 4 or 5 or for a closed issue; it never sets the item
     * visible again, so in other cases visibility comes from the menu resource.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_done)
        if (item != null) {
            if (mStatus == 4 || mStatus == 5) {
                item.isVisible = false
            }
            if (IssueHelper.getInstance().isIssueClosed(mIssue)) {
                item.isVisible = false
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * The done item saves field edits through saveChanges; all other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                saveChanges()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The options menu is enabled before the data loads; initData runs before initBottomView
     * because the bottom buttons are chosen from mStatus, issueType and mTask, which initData
     * fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initData()
        initBottomView()
    }

    private fun initData() {
        // Created first because getIssueLogs below and every later save call it.
        mPresenter = IssueDataSourceImpl(this)
        mIssue.apply {
            // This first access of mIssue loads the issue through the lazy delegate.
            mTask = MeasureTaskManager.getInstance().getTask(task_id)

            // The shared task context is filled only when it has no task id yet, so a context that
            // is already set is left unchanged.
            if (MeasureTaskContext.getInstance().getTaskId() == null) {
                with(MeasureTaskContext.getInstance()) {
                    setTaskId(task_id)
                    setSelectedId(MeasureSquadManager.getInstance().findSquadId(task_id, UserPreferences.getInstance().userId))
                    setTaskTypes(MeasureSquadManager.getInstance().getRoleTypesString(task_id, UserPreferences.getInstance().userId))
                }
            }

            // These fields are the working copy the user edits; isIssueModified compares them with
            // a freshly loaded issue.
            categoryKey = category_key
            repairTime = plan_end_on
            zoneUuid = zone_uuid
            regionUuid = region_uuid
            areaId = area_id
            mStatus = status
            issueType = type

            // The repairer is loaded whenever the issue has one. Otherwise mRepairerId stays 0 unless
            // a repairer is picked.
            if (IssueHelper.getInstance().hasRepairer(this)) {
                mRepairerId = repairer_id
                MeasureUserManager.getInstance().getUser(mRepairerId)?.apply {
                    issueDetailViewModel.setRepairerUserList(listOf(this))
                }
            }

            // repairTime already holds plan_end_on from above; this step only pushes a non-zero
            // deadline to the view model, and only while the issue is pending check, so other
            // issues get no deadline text from here.
            if (IssueHelper.getInstance().isIssuePendingCheck(this)) {
                if (plan_end_on != 0L) {
                    repairTime = plan_end_on
                    issueDetailViewModel.updateRepairTime(mStatus, repairTime)
                }
            }

            issueDetailViewModel.setIssueType(issueType)
            issueDetailViewModel.setCheckItemWholePath(CategoryManager.getInstance().getFullNameByKey(categoryKey))
            issueDetailViewModel.setAreaPath(AreaManager.getInstance().getFullName(areaId))

            // Every log starts expanded, because each log uuid maps to true before the map is
            // handed to the view model. An empty or null log list leaves issueLogList unset, so
            // the log section is not built.
            mPresenter.apply {
                getIssueLogs(uuid).apply {
                    if (!ListUtils.isEmpty(this)) {
                        issueDetailViewModel.setIssueLogList(this)
                        logCheckedMap.clear()
                        for (log in this) {
                            logCheckedMap[log.uuid] = true
                        }
                        issueDetailViewModel.setExpandMap(logCheckedMap)
                    }
                }
            }
        }
    }

    /**
     * Builds the two-button bar and hands it to IssueDetailActivity; when the host is another
     * activity, the bar is built but not added.
     */
    private fun initBottomView() {
        val bottomView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_two_btn, null)
        val leftBtn: Button = bottomView.findViewById(R.id.btn_white)
        leftBtn.text = getString(R.string.measure_other_describe)
        leftBtn.setOnClickListener({ showOtherDescDialog() })
        // Statuses 4 and 5 hide the extra description button, the same statuses that hide the done
        // menu item.
        if (mStatus == 4 || mStatus == 5) {
            leftBtn.visibility = View.GONE
        }
        val rightBtn: Button = bottomView.findViewById(R.id.btn_blue)
        rightBtn.setOnClickListener { triggerRepairDialog() }

        // The action button appears in two cases: status 2 in a repairer context where the user is
        // the issue's repairer or a task repairer, and status 3 when the context is auditable. In
        // every other case it is hidden; for example, status 3 with isAuditable false hides it.
        val isOpenPredictIssue = mStatus == 2 && MeasureTaskContext.getInstance().isRepairer
        val isCurrentUserRepairer = mIssue!!.repairer_id == UserPreferences.getInstance().userId ||
                MeasureRepairerManager.getInstance().hasRepairer(mTask!!.id, UserPreferences.getInstance().userId)
        if (isOpenPredictIssue && isCurrentUserRepairer) {
            // An issueType other than 1 or 2 keeps the layout's default text.
            when (issueType) {
                1 -> rightBtn.text = getString(R.string.measure_finish_repair)
                2 -> rightBtn.text = getString(R.string.measure_know_issue)
            }
            rightBtn.visibility = View.VISIBLE
        } else if (mStatus == 3) {
            if (MeasureTaskContext.getInstance().isAuditable) {
                rightBtn.text = getString(R.string.measure_audit_issue)
                rightBtn.visibility = View.VISIBLE
            } else {
                rightBtn.visibility = View.GONE
            }
        } else {
            rightBtn.visibility = View.GONE
        }
        (activity as? IssueDetailActivity)?.addBottomView(bottomView)
    }

    /**
     * The dialog depends on mStatus: status 2 opens a repair or acknowledgement dialog, status 3
     * opens the audit dialog, and any other status does nothing.
     */
    private fun triggerRepairDialog() {
        if (mStatus == 2) {
            // These stay empty strings when issueType is neither 1 nor 2.
            var title: String? = ""
            var desc: String? = ""
            val photoPath = FileDirs.getResourceDir(context, "shice", 1, 1)
            val username = UserPreferences.getInstance().displayName
            val projectName = (ARouter.getInstance().navigation(ProjectService::class.java)).getProjectName(mTask!!.project_id)
            val autoSaveTakePhoto = SyncPreferences.getInstance().isAutoSaveTakePicture()

            if (issueType == 1) {
                title = getString(R.string.measure_finish_repair)
                desc = getString(R.string.measure_already_finish_repair)
                val projectId = mTask!!.project_id
                val fixOnlyByRepairer: Boolean = MeasureRepairerManager.getInstance().isFixOnlyByRepairer(projectId, mTask!!.id, UserPreferences.getInstance().userId)
                // When repairs may be fixed only by the repairer, a type 1 issue uses the
                // remeasure dialog with the issue's zone, and the return skips the generic dialog
                // below.
                if (fixOnlyByRepairer) {
                    RepairIssueWithRemeasureDialogFragment(title, desc, photoPath,
                            username, autoSaveTakePhoto, projectName, mTask!!.project_id, mIssue!!.zone_uuid,
                            object : RepairIssueWithRemeasureDialogFragment.RepairIssueCallback {
                                override fun onConfirm(desc: String, photoInfoList: List<PhotoInfo>) {
                                    saveRepairDesc(desc, photoInfoList)
                                }

                                override fun onResume() {}
                            }).show(childFragmentManager.beginTransaction(), RepairIssueWithRemeasureDialogFragment.TAG)
                    return
                }
            } else if (issueType == 2) {
                title = getString(R.string.measure_know_issue)
                desc = getString(R.string.measure_know_issue)
            }

            // Both dialog kinds end in saveRepairDesc, which writes the new status and closes the
            // activity.
            AddDescAndPhotoDialogFragment.newInstance(title, desc, photoPath,
                    username, autoSaveTakePhoto, projectName, mTask!!.project_id,
                    1, "shice", false,
                    object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
                        override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
                            saveRepairDesc(desc, photoInfoList)
                        }

                        override fun onResume() {}
                    }).show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
        } else if (mStatus == 3) {
            val projectId: Long = mTask!!.project_id
            // Passing sets status 4 with check_status 1, and rejecting returns the issue to status
            // 2 with check_status 2. Both save the audit description and close with result 10.
            AuditIssueDialogFragment(projectId, object : AuditIssueDialogFragment.AuditListener {
                override fun onAuditPassed(saveDescInfo: SaveDescInfo) {
                    mPresenter.saveIssue(SaveIssueInfo().apply {
                        uuid = this@IssueDetailFragment.mIssue!!.uuid
                        status = 4
                        check_status = 1
                    }, saveDescInfo)
                    finishWithResult(10)
                }

                override fun onAuditRejected(saveDescInfo: SaveDescInfo) {
                    mPresenter.saveIssue(SaveIssueInfo().apply {
                        uuid = this@IssueDetailFragment.mIssue!!.uuid
                        status = 2
                        check_status = 2
                    }, saveDescInfo)
                    finishWithResult(10)
                }

                override fun onResume() {}
            }).show(childFragmentManager.beginTransaction(), AuditIssueDialogFragment.TAG)
        }
    }

    /**
     * Compares the working fields with a fresh load of the issue and returns true on the first
     * difference in repairer, deadline or type. For example, stored repairer_id 5 against
     * mRepairerId 7 gives true, while stored values equal to the fields give false.
     */
    private fun isIssueModified(): Boolean {
        // Loaded again rather than read from mIssue, so the comparison is made against stored
        // data.
        val oldIssue = IssueManager.getInstance().loadIssue(mIssue!!.uuid)
        val repairerId: Long? = oldIssue.repairer_id
        val planEndDate: Long? = oldIssue.plan_end_on
        val type: Int? = oldIssue.type
        if (repairerId != null && repairerId != this@IssueDetailFragment.mRepairerId) {
            return true
        }

        // A missing stored value counts as 0, so only a non-zero field counts as a change.
        if (repairerId == null && this@IssueDetailFragment.mRepairerId != 0L) {
            return true
        }

        if (planEndDate != null && planEndDate != this@IssueDetailFragment.repairTime) {
            return true
        }

        if (planEndDate == null && this@IssueDetailFragment.repairTime != 0L) {
            return true
        }
        return type != null && type != issueType
    }

    /**
     * Ignores rapid repeat taps, and refuses to change a deadline that is already set when the
     * project's fixing-day limit blocks it; a deadline still at 0 may still be set.
     */
    private fun showRepairTimePicker() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (IssueHelper.getInstance().isFixingDayLimitBlocked(mTask!!.project_id) && mIssue!!.plan_end_on > 0) {
            ToastUtil.showToast(context, R.string.can_not_change_issue_repair_time_by_setting)
            return
        }
        SelectDateBottomDialogFragment(
                repairTime,
                object : SelectDateBottomDialogFragment.DateSelectCallback {
                    // A 0 date clears the deadline and its text; any other date is moved to the
                    // end of that day, so the deadline covers the whole chosen day.
                    override fun onSelected(date: Long) {
                        if (date == 0L) {
                            repairTime = date
                            issueDetailViewModel.setRepairTimeStr(null)
                        } else {
                            repairTime = DateUtil.getEndOfDayMillis(date)
                            issueDetailViewModel.updateRepairTime(mStatus, repairTime)
                        }
                    }

                    override fun onDismiss() {}
                }
        ).show(childFragmentManager.beginTransaction(), SelectDateBottomDialogFragment.TAG)
    }

    /**
     * Opens the category description for the issue's check item; nothing happens on a fast repeat
     * tap, an empty key or an unknown category.
     */
    private fun openCategoryDetail() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        if (TextUtils.isEmpty(categoryKey)) {
            return
        }
        CategoryManager.getInstance().getCategory(categoryKey)?.apply {
            DescPhotoHelper.showCategoryDetail(context, this)
        }
    }

    /**
     * Opens the plan layer for the region of the zone found by zoneUuid, not for the stored
     * regionUuid field.
     */
    private fun openZonePlanLayer() {
        val zone: MeasureZone = MeasureZoneManager.getInstance().getZoneByUuid(zoneUuid)
        PlanLayerActivity.startForRegion(context, zone.region_uuid)
    }

    /**
     * Opens a description and photo dialog configured through a Bundle, with photos optional.
     */
    private fun showOtherDescDialog() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        val title = getString(R.string.measure_other_describe)
        val desc = getString(R.string.measure_other_describe)
        val photoPath = FileDirs.getResourceDir(context, "shice", 1, 1)
        val username = UserPreferences.getInstance().displayName

        val data = Bundle()
        data.putString("TITLE", title)
        data.putString("DESC", desc)
        data.putString("PATH", photoPath)
        data.putString("NAME", username)
        data.putBoolean("IS_PHOTO_REQUIRED", false)
        data.putBoolean("is_auto_save_photo_to_album", SyncPreferences.getInstance().isAutoSaveTakePicture())
        data.putString("PROJECT_NAME", ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(mIssue!!.project_id))
        data.putInt("camera_feature", 1)
        data.putLong("PROJECT_ID", mIssue!!.project_id)
        data.putString("MODULE_APP_NAME", "shice")

        val dialog = AddDescAndPhotoDialogFragment.newInstance(data, object : AddDescAndPhotoDialogFragment.OnDescAndPhotoCallback {
            override fun onSubmit(desc: String, photoInfoList: List<PhotoInfo>) {
                // The trim drops every char up to space, so a desc of only spaces with no photos
                // shows the prompt and saves nothing. Otherwise the whole working issue is saved
                // with this description and the activity closes.
                if (photoInfoList.isEmpty() && TextUtils.isEmpty(desc.trim { it <= ' ' })) {
                    ToastUtil.showToast(context, getString(R.string.measure_please_input_photo_or_desc))
                } else {
                    saveIssue(desc, photoInfoList)
                    finishWithResult(10)
                }
            }

            override fun onResume() {}
        })
        dialog.show(childFragmentManager.beginTransaction(), AddDescAndPhotoDialogFragment.TAG)
    }

    /**
     * The done action requires a deadline: with repairTime 0 it shows a toast and returns without
     * saving. An unchanged issue closes with result 9 and no save, while a changed one is saved,
     * auto sync runs for the task, and the activity closes with result 10.
     */
    private fun saveChanges() {
        if (repairTime == 0L) {
            ToastUtil.showToast(requireContext(), "请填写整改期限！")
            return
        }

        if (!isIssueModified()) {
            Logger.debug("问题没有修改,不需要保存")
            finishWithResult(9)
            return
        }

        saveIssue("", emptyList())
        AutoSyncTrigger.triggerAutoSync(mTask!!.id)
        ToastUtil.showToast(context, getString(R.string.save_success))
        finishWithResult(10)
    }

    /**
     * Marks the repair step done: type 2 goes to status 4 and any other type to status 3, with
     * endOn taken from server time. It then saves the description and photos and closes with
     * result 10.
     */
    private fun saveRepairDesc(desc: String, photoInfoList: List<PhotoInfo>) {
        val issueStatus = if (issueType == 2) 4
        else 3
        val issueInfo = SaveIssueInfo().apply {
            uuid = this@IssueDetailFragment.mIssue!!.uuid
            status = issueStatus
            endOn = ServerTimeHelper.getServerTimeMillis()
        }
        val descInfo = SaveDescInfo().apply {
            setDesc(desc)
            setPhotoInfoList(photoInfoList)
        }
        mPresenter.saveIssue(issueInfo, descInfo)
        finishWithResult(10)
    }

    /**
     * Does nothing when the host is not IssueDetailActivity, so the fragment stays open.
     */
    private fun finishWithResult(result: Int) {
        (activity as? IssueDetailActivity)?.finishWithResult(result)
    }

    /**
     * Saves every working field together with a description. mStatus is first replaced by the
     * presenter's status for the current status and repairer, so the stored status and later
     * mStatus checks use the resolved value.
     */
    private fun saveIssue(desc: String, attachmentList: List<PhotoInfo>) {
        mStatus = mPresenter.resolveIssueStatus(mStatus, mRepairerId)
        val issueInfo = SaveIssueInfo().apply {
            setUuid(this@IssueDetailFragment.mIssue?.uuid)
            setTask(mTask)
            setCategoryKey(categoryKey)
            setRepairerId(mRepairerId)
            setRepairTime(repairTime)
            setStatus(mStatus)
            setAreaId(areaId)
            setZone_uuid(zoneUuid)
            setRegion_uuid(regionUuid)
            setType(issueType)
            setCondition(-1)
        }
        val descInfo = SaveDescInfo().apply {
            setDesc(desc)
            setPhotoInfoList(attachmentList)
        }
        mPresenter.saveIssue(issueInfo, descInfo)
    }

    /**
     * Builds rows from view model state plus fields read directly from mIssue; controls that
     * change the issue are enabled only for status 1 or 2 on an issue that is not closed.
     */
    override fun epoxyController(): MvRxEpoxyController =
        simpleController(issueDetailViewModel) { state ->
            basicIssueLogItemRow {
                id("issue_desc")
                isExpand(true)
                // Sender name and mobile come from two separate lookups; an unknown sender leaves
                // both null.
                senderName(issueDetailViewModel.getUserById(mIssue!!.sender_id)?.real_name)
                senderMobile(issueDetailViewModel.getUserById(mIssue!!.sender_id)?.mobile)
                desc(mIssue!!.desc)
                clientCreateAt(mIssue!!.client_create_at)
            }

            basicColorSpace {
                id("space_repair")
                spaceColor(resources.getColor(R.color.base_bg_grey_1))
                heightInDp(14f)
            }

            basicPersonItem {
                id("repairer")
                enabled(false)
                title(getString(R.string.measure_corrective_person))
                users(state.repairUserList)
                editable(!IssueHelper.getInstance().isIssueClosed(mIssue) &&
                        (mStatus == 2 ||
                                mStatus == 1))
                // Starts the person picker whose result arrives in onActivityResult, passing the
                // current mRepairerId, the owner id for areaId and categoryKey.
                onClickListener { _ ->
                    val defaultAssigneeId = issueDetailViewModel.getRootBuildingIdByAreaId(areaId)

                    SelectNavigator.openPersonSelect(this@IssueDetailFragment.activity!!, false,
                            resources.getString(R.string.measure_select_corrective_person),
                            mRepairerId, defaultAssigneeId, categoryKey)
                }
            }
            basicIssueItemView {
                id("repair_time")
                show(true)
                setResultTextColor(if (state.repairTimeHighLine)
                    R.color.base_red_1 else R.color.issue_field_result_input_done)
                setNameTitle(getString(R.string.measure_corrective_time))

                setResultText(state.repairTimeStr)

                // The deadline row also requires a logged-in user in the task context.
                setClickable(!IssueHelper.getInstance().isIssueClosed(mIssue) &&
                        (mStatus == 2 ||
                                mStatus == 1)
                        &&
                        MeasureTaskContext.getInstance().isUserLogin())
                setListener { _ -> showRepairTimePicker() }
            }
            basicColorSpace {
                id("space_issue_type")
                spaceColor(resources.getColor(R.color.base_bg_grey_1))
                heightInDp(14f)
            }

            basicSelectItemRow {
                id("issue_type")
                hint(getString(R.string.measure_record_type))
                items(issueDetailViewModel.getIssueTypeItems(context!!))
                selectedIndex(state.issueType)
                // Changing the type also needs an auditable context. The chosen id updates the
                // view model and issueType, which isIssueModified and the saves read.
                isSelectable(!IssueHelper.getInstance().isIssueClosed(mIssue) &&
                        (mStatus == 2 || mStatus == 1) &&
                        MeasureTaskContext.getInstance().isAuditable)
                listener(object : BasicSelectItemRow.IdSelectListener {
                    override fun onIdSelected(id: Int) {
                        issueType = id
                        issueDetailViewModel.setIssueType(id)
                    }
                })
            }

            basicIssueCheckItem {
                id("check_item")
                clickable(false)
                nameTitle(getString(R.string.measure_check_item))
                noResultHintText(resources.getString(R.string.please_select))
                resultText(state.checkItemWholePath)
                isKeyRequired(false)
                customListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openCategoryDetail()
                    }
                })
            }

            // This area row is built but never shown: an EpoxyController holds no hidden model, so it is not added.
            BasicIssueItemViewModel().apply {
                id("area")
                setNameTitle(getString(R.string.measure_issue_area))
                setResultText(state.areaPath)
                setClickable(false)
            }

            basicIssueItemView {
                id("tile")
                show(true)
                setNameTitle(getString(R.string.measure_tile_position))
                setResultText(getString(R.string.measure_had_mark))
                setClickable(true)
                setListener { _ ->
                    openZonePlanLayer()
                }
            }

            // The log section appears only after initData has found logs; each row id embeds the
            // log uuid so the rows stay distinct.
            state.issueLogList?.let { logList ->
                basicTitleText {
                    id("log_list_title")
                    setTitle(resources.getString(R.string.measure_issue_log_title))
                    textSize(16f)
                    textColor(ContextCompat.getColor(context!!, R.color.base_text_black_3))
                }
                logList.forEach { log ->
                    basicIssueLogItemRow {
                        id("log_${log.uuid}")
                        // Lookups in expandMap give null for a uuid that is not in the map.
                        isExpand(state.expandMap[log.uuid])
                        onClickIssueLogPhotoListener(object : BasicIssueLogItemRow.OnIssuePhotoClickListener {
                            override fun onPhotoClick(mediaInfoList: java.util.ArrayList<PhotoInfo>, index: Int) {
                                // An empty photo list shows a load-failed toast instead of the
                                // gallery.
                                if (!ListUtils.isEmpty(mediaInfoList)) {
                                    CameraHelper.openMediaGallery(activity!!, index, mediaInfoList, false)
                                } else {
                                    ToastUtil.showToast(context, getString(R.string.loading_photo_failed))
                                }
                            }
                        })

                        senderName(issueDetailViewModel.getUserById(log.sender_id)?.real_name)
                        senderMobile(issueDetailViewModel.getUserById(log.sender_id)?.mobile)
                        desc(log.desc)
                        clientCreateAt(log.client_create_at)
                        photoInfoList(issueDetailViewModel.getPhotoInfoListByMd5List(log.attachment_md5_list))
                        // When a photo finishes loading, its PhotoInfo is passed to
                        // FileResourceService alone in a one-item list; load failures are only
                        // logged.
                        savePhotoListener(object : MediaAdapter.MediaLoadListener {
                            override fun onLoaded(mediaInfo: PhotoInfo) {
                                val infoList = ArrayList<PhotoInfo>()
                                infoList.add(mediaInfo)
                                ARouter.getInstance().navigation(FileResourceService::class.java).updatePhotoInfos(infoList)
                            }

                            override fun onLoadFailed(imageUrl: String, throwable: Throwable) {
                                Logger.error(throwable.message)
                            }
                        })
                        // Toggles the expanded state of this log entry
                        onClickIndicatorListener { model, _, _, _ ->
                            logCheckedMap[log.uuid] = !model.getIsExpand()!!
                            issueDetailViewModel.setExpandMap(logCheckedMap)
                            this@simpleController.requestModelBuild()
                        }
                    }
                }
            }
        }

    companion object {

        /**
         * Creates the fragment and always sets ISSUE_UUID.
         */
        fun newInstance(issueUuid: String): IssueDetailFragment {
            val args = Bundle()
            // The key matches the one issueUuid reads, so the lazy issue load finds this uuid.
            args.putString("ISSUE_UUID", issueUuid)

            val fragment = IssueDetailFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
