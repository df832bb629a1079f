/*
 * Shared base for issue-editing screens. Subclasses supply the abstract view hooks. This class
 * launches pickers for area, single leader, several repairers, date, plan position and photos,
 * stores each result in a protected field and then calls the matching hook. Person and area
 * pickers opened through ARouter report back through onActivityResult with request codes 103, 104
 * and 105, while date and plan position come back through dialog callbacks. presenter is created
 * in onCreate, and subclasses must set task (and category before buildSaveIssueBO) before those
 * actions run. Leaving always goes through finishWithResult with result code 9, after a
 * confirmation dialog when hasUnsavedIssue is true.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat

import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.presenter.issue.IssueRepositoryImpl
import cn.nordalix.polling.biz.presenter.issue.IssueRefreshListener
import cn.nordalix.polling.biz.presenter.issue.IssueRepository
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.ui.fragment.AuditIssueDialogFragment
import cn.nordalix.polling.ui.fragment.PlanLayerDialogFragment
import cn.nordalix.polling.ui.widget.planview.PlanView
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.fragment.AddDescAndPhotoDialogFragment2
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig

import com.nordalix.audiorecordsdk.fragment.AudioRecordDialogFragment

import com.alibaba.android.arouter.launcher.ARouter

abstract class IssueBaseActivity : LegacyTitleActivity(), IssueRefreshListener {

    /**
     * Temporary image path chosen on each add-photo tap; the 102 result branch reads it back when
     * saving a single photo.
     */
    protected var taskKey: String? = null
    protected lateinit var task: PollingTask
    protected lateinit var roleList: List<Int>
    protected lateinit var category: Category
    protected lateinit var photoAdapter: PhotoAdapter2
    /**
     * Set only by subclasses in the shown code.
     */
    protected var planLayerId: Int? = null
    protected var descSource: String? = null
    protected var sourceName: String? = null
    /**
     * Area whose drawing is shown. It can be the selected area's parent, as chosen by
     * resolvePlanArea.
     */
    protected var planArea: Area? = null
    protected var selectedArea: Area? = null
    /**
     * Point on the plan image. It is set by the plan dialog and reset to 0,0 whenever a different
     * area is chosen.
     */
    protected var pointX: Int? = null
    protected var pointY: Int? = null
    protected var issueLevel: Int? = null
    /**
     * Single leader picked with request 103. It is 0 when none is picked and is sent as the string
     * "0".
     */
    protected var userId: Long = 0
    /**
     * End-of-day millis of the chosen plan date, or 0 when cleared.
     */
    protected var planDate: Long = 0
    protected lateinit var etAddDesc: ClearableEditText
    /**
     * Built on first use, once the activity has its context. finishWithResult stops its
     * recording.
     */
    protected val audioRecordDialog by lazy { createAudioDialog() }
    /**
     * Raw USER_IDS string from request 104. It is passed back on the next open so earlier choices
     * are preselected.
     */
    protected var userIds = ""

    abstract fun onRepairersSelected()
    abstract fun onUserSelected()
    abstract fun onDateSelected()
    protected abstract fun initToolbar()
    abstract fun refreshPointView()
    abstract fun refreshPlanView()
    abstract fun setupViews()
    abstract fun hasUnsavedIssue(): Boolean

    /**
     * Assigned in onCreate; open so subclasses can override it.
     */
    open lateinit var presenter: IssueRepository

    private fun createAudioDialog(): AudioRecordDialogFragment {
        return AudioRecordDialogFragment.newInstance().apply {
            setFileNamePrefix(FileDirs.getResourceDir(this@IssueBaseActivity, "xunjian", 2, 0))
        }
    }

    /**
     * Builds an empty adapter with item size 50. Tapping a photo opens the gallery at that
     * position with every path, and tapping add starts a capture. task must be initialized before
     * add is tapped, since onAddClick reads task.project_id.
     */
    protected fun initPhotoAdapter() {
        val photoConfig = PhotoConfig()
        photoConfig.addEnabled = (true)
        photoConfig.itemSize = (50)
        val photoList: List<PhotoInfo> = ArrayList()
        photoAdapter = PhotoAdapter2(photoConfig, photoList)
        photoAdapter.selectListener = (object : PhotoAdapter2.PhotoSelectListener{
            override fun onItemClick(photoInfos: List<PhotoInfo>, position: Int) {
                val list = photoInfos.map { it.path }
                TakePhotoHelper.openPhotoGallery(activityContext as Activity, false, position, ArrayList(list))
            }
        })
        photoAdapter.actionListener = (object : PhotoAdapter2.PhotoActionListener {
            override fun onAddClick(basePhotoAdapter: PhotoAdapter2) {
                taskKey = TakePhotoHelper.getTempImagePath(activityContext)
                val projName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(task.project_id)
                // Caps the total at five photos; for example, 2 already selected leaves room for 3
                // more.
                val maxCount = 5 - photoAdapter.selectedItems.size
                TakePhotoHelper.startTakePhoto(
                        activityContext as Activity, projName, task.project_id, "xunjian",
                        true, SyncPreferences.getInstance().isAutoSaveTakePicture,
                        null, 1, taskKey, null, null,
                        null, null, null, null, maxCount, null, null, null, null
                )
            }

            override fun onDeleteClick(basePhotoAdapter: PhotoAdapter2, i: Int) {
                initToolbar()
            }

        })
    }

    /**
     * Hook run after photos are added by a 102 result; it does nothing unless overridden.
     */
    protected open fun onPhotoChanged() {

    }


    /**
     * 选择区域
     */
    protected fun selectAreas() {
        if (ClickThrottle.isFastClick()) {
            return
        }
        // When the task has no area_ids, the ids of all project areas are joined instead, for
        // example areas 3 and 7 give "3,7", so the picker offers every area.
        var areaIds: String? = task.area_ids
        if (TextUtils.isEmpty(areaIds)) {
            val areaList = presenter.listAreas(task.project_id)
            areaIds = TextUtils.join(",", areaList.map { it.id })
        }
        val bundle = Bundle().apply {
            putString("AREA_IDS", areaIds)
        }
        // The chosen area comes back as request 105.
        ARouter.getInstance().build("/publicui/activity/area_select")
                .with(bundle)
                .navigation(activityContext as Activity, 105)
    }

    /**
     * 选择指派人
     */
    protected fun selectRepairer() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        // One tag entry with an empty name whose id list holds only this task's id, passed to the
        // picker as LIST.
        val selectPersonTagInfoList = ArrayList<SelectPersonTagInfo?>()
        val lineIds = ArrayList<String>()
        lineIds.add(task.id.toString())
        selectPersonTagInfoList.add(SelectPersonTagInfo("", lineIds))

        val bundle = Bundle().apply {
            putString("USER_IDS", userId.toString())
            putBoolean("IS_MULTIPLE", false)
            putString("NAME", getString(R.string.leader_repairer))
            putString("PATH", "/polling/service/select_repairer")
            putSerializable("LIST", selectPersonTagInfoList)
        }
        ARouter.getInstance()
                .build("/publicui/activity/select_person")
                .with(bundle)
                .navigation(activityContext as Activity, 103)
    }

    /**
     * 选择日期
     */
    protected fun pickDate() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val fragment = SelectDateBottomDialogFragment(planDate, object : SelectDateBottomDialogFragment.DateSelectCallback {
            override fun onSelected(time: Long) {
                // A non-zero pick is moved to the end of that day, so the plan date covers the
                // whole day; 0 stays 0 and means cleared.
                planDate = if (time != 0L) DateUtil.getEndOfDayMillis(time) else time
                onDateSelected()
            }

            override fun onDismiss() {

            }
        })
        fragment.show(supportFragmentManager.beginTransaction(), SelectDateBottomDialogFragment.TAG)
    }

    /**
     * 选择维修人员
     */
    protected fun selectRepairers() {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val selectPersonTagInfoList = ArrayList<SelectPersonTagInfo?>()
        val lineIds = ArrayList<String>()
        lineIds.add(task.id.toString())
        selectPersonTagInfoList.add(SelectPersonTagInfo("", lineIds))

        val bundle = Bundle().apply {
            putString("USER_IDS", userIds)
            putBoolean("IS_MULTIPLE", true)
            putString("NAME", getString(R.string.common_repairer))
            putString("PATH", "/polling/service/select_repairer")
            putSerializable("LIST", selectPersonTagInfoList)
        }
        ARouter.getInstance()
                .build("/publicui/activity/select_person")
                .with(bundle)
                .navigation(activityContext as Activity, 104)
    }

    protected fun openPlanLayer(isViewMode: Boolean) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        // Guards run in order: plan area, drawing md5, plan file on disk, then readable image
        // size. Each failure shows a toast and stops.
        if (planArea == null) {
            ToastUtil.showFormattedToast(this, getString(R.string.no_area_info))
            return
        }
        val planMd5 = planArea!!.drawing_md5
        if (TextUtils.isEmpty(planMd5)) {
            ToastUtil.showToast(this, R.string.no_plan)
            return
        }
        val resource = presenter.getFileResource(planMd5)
        val filePath = resource?.path
        if (!FileUtils.isRegularFile(filePath)) {
            ToastUtil.showToast(this, R.string.can_not_find_plan_file)
            return
        }
        val imgSize = BitmapUtils.getImageSize(filePath)
        if (imgSize.x == 0 || imgSize.y == 0) {
            // 无法获取图纸尺寸
            ToastUtil.showToast(this, R.string.load_plan_error)
            return
        }

        // The dialog opens at the current point. On confirm the point is stored and redrawn; when
        // isLayer is true, selectedArea switches to the returned areaId and the plan view is
        // refreshed, while planArea is left unchanged.
        val fragment = PlanLayerDialogFragment.newInstance(isViewMode, planArea!!.id, filePath, pointX!!, pointY!!, object : PlanView.OnPositionConfirmListener {
            override fun onPositionConfirm(point: Point, isLayer: Boolean, areaId: Long?) {
                pointX = point.x
                pointY = point.y
                refreshPointView()
                if (isLayer) {
                    selectedArea = presenter.getAreaById(areaId!!)
                    refreshPlanView()
                }
            }
        })
        fragment.show(supportFragmentManager, PlanLayerDialogFragment.TAG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When a description/photo dialog or an audit dialog is showing, the result goes to that
        // dialog, looked up in that order, and is not handled here.
        var fragment = supportFragmentManager.findFragmentByTag(AddDescAndPhotoDialogFragment2.TAG)
        if (fragment == null) {
            fragment = supportFragmentManager.findFragmentByTag(AuditIssueDialogFragment.fragmentTag)
        }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
            return
        }

        // Results that are not OK, such as a cancelled picker, are dropped before dispatch.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            102 -> if (resultCode == Activity.RESULT_OK) {
                val cameraResult = data?.getParcelableExtra<Parcelable>("camera_result") as? CameraResult
                val saveDir = FileDirs.getResourceDir(this, "xunjian", 1, 1)
                // An app-album result can carry several photos, and each one is added. Otherwise
                // one photo is saved from the taskKey temp path into saveDir.
                if (cameraResult != null && cameraResult.isAppAlbum) {
                    CameraHelper.toPhotoInfoList(this, cameraResult, saveDir).forEach {
                        photoAdapter.updateItem(it)
                    }
                } else {
                    val photoInfo = TakePhotoHelper.savePhotoInfo(activityContext, taskKey, saveDir, null)
                    photoAdapter.updateItem(photoInfo)
                }

                onPhotoChanged()
            }
            105 ->  {
                // A missing or empty AREA_ID leaves the current area untouched.
                val areaId = data!!.getStringExtra("AREA_ID") ?: ""
                if (!TextUtils.isEmpty(areaId)) {
                    val newArea = presenter.getAreaById(areaId.toLong())!!
                    // Only a different area clears the point to 0,0 and recomputes planArea.
                    // Re-picking the same area keeps the point but still refreshes both views.
                    val changed = selectedArea == null || selectedArea!!.id != newArea.id
                    if (changed) {
                        pointX = 0
                        pointY = 0
                        planArea = resolvePlanArea(newArea)
                        selectedArea = newArea
                    }
                    refreshPointView()
                    refreshPlanView()
                }
            }
            103 -> {
                userId = data!!.getLongExtra("USER_ID", 0)
                onUserSelected()
            }
            104 -> {
                // Falls back to "" when the extra is missing.
                userIds = data!!.extras!!.getString("USER_IDS", "")
                onRepairersSelected()
            }
            else -> {
            }
        }
    }


    override fun onBackPressed() {
        // With nothing unsaved, the screen closes at once with result code 9; otherwise the user
        // must confirm.
        if (!hasUnsavedIssue()) {
            finishWithResult(9)
            return
        }
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.hint)
            setMessage(getString(R.string.error_msg_confirm_leave_issue))
            setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    finishWithResult(9)
                }

            })
            setNegativeButton(R.string.cancel, DismissClickListener)
        }
        builder.show()
    }

    /**
     * Stateless shared listener; cancelling only dismisses the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        // The toolbar's home button goes through onBackPressed, so the unsaved-issue prompt
        // applies there too.
        if (v.id == android.R.id.home) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter receives this activity as its IssueRefreshListener.
        presenter = IssueRepositoryImpl(activityContext, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onEvent()
    }

    /**
     * Reads task and category, so calling it before a subclass sets them throws
     * UninitializedPropertyAccessException.
     */
    protected fun buildSaveIssueBO(): SaveIssueBO {
        return SaveIssueBO(
                task.project_id,
                task.id,
                category
        )
    }

    /**
     * A null area gives null, and an area with a drawing md5 is returned as is. Without one, a
     * top-level area (father_id 0) gives null; otherwise its parent is looked up one level only.
     * For example, area 12 with no drawing and father 4 yields area 4, even if area 4 also lacks a
     * drawing, in which case openPlanLayer shows the no-plan toast.
     */
    protected fun resolvePlanArea(area: Area?): Area? {
        var pArea: Area? = area ?: return null

        if (TextUtils.isEmpty(pArea!!.drawing_md5)) {
            if (pArea.father_id == 0L) {
                // 没有图纸
                return null
            }
            pArea = presenter.getAreaById(pArea.father_id)
        }

        return pArea
    }

    /**
     * Light mode tints with theme_primary, otherwise with the not-input hint color. A single-color
     * tint list applies to every drawable state.
     */
    protected fun tintDrawable(drawable: Drawable, setLightMode: Boolean) {
        val color = if (setLightMode) {
            resources.getColor(R.color.theme_primary)
        } else {
            resources.getColor(R.color.polling_issue_not_input_hint)
        }
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color))
    }

    /**
     * Reading audioRecordDialog here builds the dialog if it was never opened before stopRecording
     * is called.
     */
    protected fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
        setupViews()
        audioRecordDialog.stopRecording()
    }
}
