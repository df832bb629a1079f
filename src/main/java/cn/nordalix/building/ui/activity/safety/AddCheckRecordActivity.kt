/*
 * Records one safety check of an inspection object under a safety task, storing it locally with
 * its check items and photos. Launched through startForResult, it reads the ids from the extras,
 * starts a sync plan through the view model and builds the presenter, then loads the task in
 * initViews. The presenter fills the check item list through showCheckItems. Photos come back
 * through onActivityResult. The normal and abnormal buttons go through submitRecord, which
 * validates input before saveRecord writes the record and items and flags the task. The caller
 * gets result 9 when the user leaves without saving and 10 after a save.
 */
package cn.nordalix.building.ui.activity.safety

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.safety.SafetyClassificationService
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.vm.SafetyTaskSyncViewModel
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.presenter.SafetyRecordCheckItemPresenter
import cn.nordalix.building.presenter.SafetyRecordCheckItemPresenterImpl
import cn.nordalix.building.presenter.SafetyRecordCheckItemView
import cn.nordalix.building.ui.activity.issue.AddIssueActivity
import cn.nordalix.building.ui.adapter2.SafetyCheckItemAdapter
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.photo.PhotoOptions

import common.base.constant.BizConstant

class AddCheckRecordActivity : TitleActivity(), SafetyRecordCheckItemView {

    companion object {

        /**
         * Opens the screen with request code 20. EXEC_TASK_ID is put only when given, so
         * parseIntent otherwise reads LONG_INVALID_NUMBER, and saveRecord then falls back to the
         * task's current_exec_task_id.
         */
        fun startForResult(activity: Activity, projectId: Long, taskId: Long, inspectionObjectId: Long, execTaskId: Long? = null) {
            val intent = Intent(activity, AddCheckRecordActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            bundle.putLong("TASK_ID", taskId)
            bundle.putLong("INSPECTION_OBJECT_ID", inspectionObjectId)
            if (execTaskId != null) {
                bundle.putLong("EXEC_TASK_ID", execTaskId)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 20)
        }
    }

    /**
     * The ids hold LONG_INVALID_NUMBER until parseIntent copies the extras in onCreate.
     */
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var taskId: Long = BizConstant.LONG_INVALID_NUMBER
    private var inspectionObjectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var execTaskId: Long = BizConstant.LONG_INVALID_NUMBER

    private var photoAdapter: PhotoAdapter? = null
    /**
     * Temporary image path built in onAddClick and read back in onActivityResult. An empty value
     * there makes the camera branch build a fresh path.
     */
    private var cameraPath: String = ""

    lateinit var mPresenter: SafetyRecordCheckItemPresenter
    private var checkItemAdapter: SafetyCheckItemAdapter? = null
    /**
     * Assigned only in initViews when the task is found locally. Every method that reads it is
     * reached from listeners set up inside that same block.
     */
    private lateinit var task: SafetyTask
    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
    private val buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)
    private val safetyClassificationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyClassificationService::class.java)

    private val viewModel: SafetyTaskSyncViewModel by lazy {
        ViewModelProviders.of(this).get(SafetyTaskSyncViewModel::class.java)
    }
    private val safetyRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_safety_add_check_record)
        parseIntent()
        initViews()
    }

    /**
     * Presenter callback. It replaces the adapter's list with the check items generated in
     * initViews.
     */
    override fun showCheckItems(recordCheckItemList: MutableList<SafetyRecordCheckItem>) {
        this.checkItemAdapter?.setList(recordCheckItemList)
    }

    /**
     * For request code 102 with RESULT_OK, an album result is converted into photo infos and added
     * to the adapter. Any other result is treated as a camera shot stored at cameraPath and saved
     * into the adapter through TakePhotoHelper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                val cameraResult = data?.getParcelableExtra<CameraResult>("camera_result") as? CameraResult
                val savePath = FileDirs.getResourceDir(this, "gongcheng", 1, 6)
                if (cameraResult != null && cameraResult.isAppAlbum) { //从相册界面保存
                    val photoInfos = CameraHelper.toPhotoInfoList(this, cameraResult, savePath)
                    photoInfos.map {
                        if (photoAdapter != null) {
                            photoAdapter?.addPhoto(it)
                        }
                    }
                } else {    //从相机界面
                    val savePathResource = FileDirs.getResourceDir(this, "gongcheng", 1, 6)
                    if (TextUtils.isEmpty(cameraPath)) {
                        cameraPath = TakePhotoHelper.buildTempImagePath(this@AddCheckRecordActivity, savePath)
                    }
                    TakePhotoHelper.savePhotoInfo(this@AddCheckRecordActivity, cameraPath, savePathResource, photoAdapter)
                }
            }
            // Runs for any result code of request 102, so the photo tip also stays hidden after a
            // cancelled capture if photos already exist.
            val uploadedPhotos = photoAdapter?.uploadedPhotos
            if (!uploadedPhotos.isNullOrEmpty() && this.findViewById<TextView>(R.id.tv_record_photo_tip) != null) {
                this.findViewById<TextView>(R.id.tv_record_photo_tip)?.visibility = View.GONE
            }
        }
    }

    /**
     * Asks for confirmation only when hasUnsavedContent finds something. Both ways out return
     * result 9, which tells the caller nothing was saved, unlike the 10 from finishWithResult.
     */
    override fun onBackPressed() {
        if (hasUnsavedContent()) {
            val dialogBuilder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            dialogBuilder.setTitle(R.string.hint)
            dialogBuilder.setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
            dialogBuilder.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                this.setResult(9)
                finish()
            }
            dialogBuilder.setNegativeButton(R.string.cancel, DismissListener)
            dialogBuilder.show()
        } else {
            this.setResult(9)
            finish()
        }
    }

    private fun parseIntent() {
        this.projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        this.taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        this.inspectionObjectId = intent.getLongExtra("INSPECTION_OBJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        this.execTaskId = intent.getLongExtra("EXEC_TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        // The presenter must be created here, before initViews, because initViews calls
        // generateCheckItems on it right away.
        viewModel.createSyncPlan(projectId, taskId, null)
        mPresenter = SafetyRecordCheckItemPresenterImpl(this)
    }

    private fun initViews() {
        checkItemAdapter = SafetyCheckItemAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_check_item).apply {
            adapter = checkItemAdapter
        }
        findViewById<RecyclerView>(R.id.rv_check_item).layoutManager = LinearLayoutManager(this)

        // If the task is missing, the check item list stays empty, the photo grid gets no adapter
        // and neither submit button gets a listener.
        val localTask: SafetyTask? = this.safetyTaskService.getTask(taskId)
        localTask?.let {
            task = it
            setToolbarTitleText(it.name)

            mPresenter.generateCheckItems(projectId, taskId, it.check_item_keys)

            photoAdapter = PhotoAdapter(this, mutableListOf(), PhotoOptions().apply {
                setDeletable(true)
            })

            photoAdapter?.setOnPhotoClickListener { sender, position ->
                run {
                    val photos = sender.paths
                    previewPhotos(false, position, photos)
                }
            }
            photoAdapter?.setOnPhotoEventListener(object: PhotoAdapter.OnPhotoEventListener {
                override fun onAddClick(adapter: PhotoAdapter) {
                    val cameraResourcePath = FileDirs.getResourceDir(this@AddCheckRecordActivity, "gongcheng", 1, 6)
                    cameraPath = TakePhotoHelper.buildTempImagePath(this@AddCheckRecordActivity, cameraResourcePath)
                    val watermarkText = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId)
                    // Remaining photo slots out of five. For example, with 3 uploaded photos the
                    // camera is started with maxPhotoNum 2.
                    val remainder = 5 - (photoAdapter?.uploadedPhotos?.count() ?: 0)
                    TakePhotoHelper.startTakePhoto(
                            this@AddCheckRecordActivity,
                            watermarkText,
                            projectId,
                            "gongcheng",
                            !task.isRecord_pic_setting,
                            SyncPreferences.getInstance().isAutoSaveTakePicture,
                            cameraFeature = 1,
                            photoPath = cameraPath,
                            maxPhotoNum = remainder)
                }

                // When the last photo is removed, the hint asking for photos is shown again.
                override fun onDeleteClick(adapter: PhotoAdapter, position: Int) {
                    if (photoAdapter != null
                            && photoAdapter!!.isPhotoListEmpty
                            && this@AddCheckRecordActivity.findViewById<TextView>(R.id.tv_record_photo_tip) != null) {
                        this@AddCheckRecordActivity.findViewById<TextView>(R.id.tv_record_photo_tip)?.visibility = View.VISIBLE
                    }
                }

            })

            findViewById<GridView>(R.id.gv_record_photo)?.adapter = photoAdapter

            findViewById<Button>(R.id.btn_check_normal).setOnClickListener {
                submitRecord(1)
            }
            findViewById<Button>(R.id.btn_check_abnormal).setOnClickListener {
                submitRecord(2)
            }
        }
    }

    /**
     * Returns true only if the task has a non-zero link_id, that linked building task exists
     * locally, and TaskRoleManager reports role type 10 for the current user on it. Otherwise it
     * stays false.
     */
    private fun hasLinkTaskPermission(): Boolean {
        var result = false
        task.let {
            val linkId = it.link_id
            if (linkId != 0L) {
                val linkTask = buildingTaskService.getTask(linkId)
                linkTask?.let {
                    result = TaskRoleManager.getInstance().hasRoleType10(UserPreferences.getInstance().userId, linkId)
                }
            }
        }
        return result
    }

    /**
     * Treats a null or empty list as unfilled. Otherwise it returns true on the first item with
     * status 0 or 3; for example, statuses [1, 2, 3] stop at the third item with true. The
     * labelled run lets return@loop end the forEach early.
     */
    private fun hasUnfilledItems(): Boolean {
        var result = true
        val adapterData = checkItemAdapter?.data
        adapterData?.let {
            if (it.isNotEmpty()) {
                result = false
                run loop@{
                    it.forEach { item ->
                        if (item.check_status == 0
                                || item.check_status == 3) {
                            result = true
                            return@loop
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Offered after an abnormal save. "No" just finishes with result 10. "Yes" first opens
     * AddIssueActivity for the linked task with the photos and a generated description, then
     * finishes with result 10.
     */
    private fun showLinkTaskDialog() {
        val builder = AlertDialog.Builder(this@AddCheckRecordActivity)
        builder.setTitle(resources.getString(R.string.building_safety_add_link_task_record_title))
        builder.setNegativeButton(R.string.no) {dialog, _ ->
            finishWithResult()
            dialog.dismiss()
        }
        builder.setPositiveButton(R.string.yes) {dialog, _ ->
            val attachments = photoAdapter?.uploadedPhotos
            // The description starts with the inspection object's name, or an empty name if it
            // can't be loaded. One line is appended for each item with status 2, so two abnormal
            // items add two lines.
            var description = ""
            if (checkItemAdapter != null) {
                val checkItems = checkItemAdapter?.data
                if (!checkItems.isNullOrEmpty()) {
                    description = String.format(resources.getString(R.string.building_safety_add_link_task_record_desc), safetyClassificationService.loadInspectionObject(inspectionObjectId)?.name ?: "")
                    checkItemAdapter?.data?.forEach {
                        if (it.check_status == 2) {
                            description += String.format(resources.getString(R.string.building_safety_add_link_task_record_check_item_desc), it.name)
                        }
                    }
                }
            }
            this@AddCheckRecordActivity.let {
                AddIssueActivity.start(
                        this@AddCheckRecordActivity,
                        null,
                        taskId = task.link_id,
                        mediaInfoList = attachments?.let { photos -> ArrayList(photos) },
                        desc = description
                )
            }
            finishWithResult()
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * checkStatus is 1 from the normal button and 2 from the abnormal one. record_setting picks
     * the rule: 1 needs a photo or a description, 2 needs both with photos checked first, 3 needs
     * a photo, 4 needs a description, and any other value has no rule. Only then must every check
     * item be filled before saving.
     */
    private fun submitRecord(checkStatus: Int) {
        var hasPhotos = false
        var hasDesc = false
        val uploadedPhotos = this@AddCheckRecordActivity.photoAdapter?.uploadedPhotos
        if (!uploadedPhotos.isNullOrEmpty()) {
            hasPhotos = true
        }
        val description = this@AddCheckRecordActivity.findViewById<EditText>(R.id.edit_record_desc)?.text?.toString()
        if (!TextUtils.isEmpty(description)) {
            hasDesc = true
        }
        when (task.record_setting) {
            1 -> if (!hasPhotos && !hasDesc) {
                ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_desc_or_photo_tip))
                return
            }
            3 -> if (!hasPhotos) {
                ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_photo_tip))
                return
            }
            2 ->  {
                if (!hasPhotos) {
                    ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_photo_tip))
                    return
                }
                if (!hasDesc) {
                    ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_desc_tip))
                    return
                }
            }
            4 -> if (!hasDesc) {
                ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_desc_tip))
                return
            }
            else -> {
            }
        }
        when {
            hasUnfilledItems() -> {
                ToastUtil.showFormattedToast(this@AddCheckRecordActivity, getString(R.string.building_safety_check_item_tip))
            }
            else -> saveRecord(checkStatus)
        }
    }

    private fun saveRecord(checkStatus: Int) {
        // The non-null assertion holds on this path because the submit buttons exist only when
        // initViews also created photoAdapter.
        val uploadedPhotoInfos = photoAdapter!!.uploadedPhotos
        var photoMd5s = ""
        if (uploadedPhotoInfos != null) {
            val photoMd5List = arrayListOf<String?>()
            uploadedPhotoInfos.forEach {
                photoMd5List.add(it.md5)
            }
            // The photo MD5s are stored on the record as one comma-joined string, such as "a1,b2"
            // for two photos.
            photoMd5s = TextUtils.join(",", photoMd5List)
            FileResourceManager.getInstance().uploadPhotoInfos(uploadedPhotoInfos)
        }
        val record = SafetyCheckRecord()
        val uuid = StringUtil.generateUuid()
        record.uuid = uuid
        record.desc = this.findViewById<EditText>(R.id.edit_record_desc).text.toString()
        record.check_status = checkStatus
        record.checker_id = UserPreferences.getInstance().userId
        record.check_at = System.currentTimeMillis()
        record.project_id = this.projectId
        record.task_id = this.taskId

        // classification_id falls back to 0 when the inspection object can't be loaded.
        val inspectionObject = safetyClassificationService.loadInspectionObject(inspectionObjectId)

        record.classification_id = inspectionObject?.classId ?: 0
        record.inspection_object_id = this.inspectionObjectId
        record.attachment_md5s = photoMd5s
        // An exec task id passed at launch takes priority. Otherwise the task's current exec task
        // is used. The same rule is repeated for each check item below.
        record.exec_task_id = if (this.execTaskId != BizConstant.LONG_INVALID_NUMBER) this.execTaskId else this.task.current_exec_task_id

        // For tasks whose frequency is not 1, the check window is copied from the exec task with
        // the matching id, or set to 0 when none matches.
        if (this.task.frequency != 1) {
            val currentExecTask = this.task.exec_tasks?.firstOrNull { record.exec_task_id == it.id }
            record.check_start_time = currentExecTask?.check_start_time ?: 0
            record.check_end_time = currentExecTask?.check_end_time ?: 0
        }
        // check_at is in milliseconds and is converted to seconds before it is compared with
        // check_end_time. For example, check_at 1,000,500,000 ms against an end of 1,000,000 gives
        // 500. A check at or before the end gives 0, and a null end also leaves 0.
        var timeoutValue: Long = 0
        record.check_end_time?.let {
            if (DateUtil.millisToSeconds(record.check_at) > it) {
                timeoutValue = DateUtil.millisToSeconds(record.check_at) - it
            } else {
                timeoutValue = 0
            }
        }
        record.time_out_value = timeoutValue
        record.upload_flag = 1
        val checkItems = arrayListOf<SafetyRecordCheckItem>()
        // Each item is stamped with the record's uuid, which links it to the record, along with
        // the checker, time, upload flag and exec task id.
        checkItemAdapter?.let {
            if (!it.data.isNullOrEmpty()) {
                checkItemAdapter?.data?.forEach { item ->
                    item.record_uuid = uuid
                    item.check_at = System.currentTimeMillis()
                    item.checker_id = UserPreferences.getInstance().userId
                    item.upload_flag = 1
                    item.exec_task_id = if (this.execTaskId != BizConstant.LONG_INVALID_NUMBER) this.execTaskId else this.task.current_exec_task_id
                    checkItems.add(item)
                }
            }
        }
        // The record is saved first, then its items, and then the task is flagged with
        // updateTaskFlags so it is marked as changed.
        safetyRecordService.saveRecord(record)
        safetyRecordService.saveCheckItems(checkItems)
        safetyTaskService.updateTaskFlags(mutableListOf(this.taskId), true)
        // Only an abnormal result can lead to the linked issue dialog, and only when
        // hasLinkTaskPermission allows it. Every other path finishes at once with result 10.
        if (checkStatus == 2) {
            if (hasLinkTaskPermission()) {
                showLinkTaskDialog()
            }
            else {
                finishWithResult()
            }
        } else {
            finishWithResult()
        }
    }

    /**
     * Counts as unsaved when any check item has status 1 or 2, any photo is uploaded, or the
     * description is not empty. Status 3 alone doesn't count here, although hasUnfilledItems
     * treats it as unfilled.
     */
    private fun hasUnsavedContent(): Boolean {
        var hasContent = false
        run loop@ {
            val checkItemAdapterData = checkItemAdapter?.data
            if (!checkItemAdapterData.isNullOrEmpty()) {
                checkItemAdapterData.forEach {
                    if (it.check_status == 1
                            || it.check_status == 2) {
                        hasContent = true
                        return@loop
                    }
                }
            }
        }
        if (hasContent) return true
        if (photoAdapter != null && !photoAdapter?.uploadedPhotos.isNullOrEmpty()) {
            return true
        }
        val desc = this@AddCheckRecordActivity.findViewById<EditText>(R.id.edit_record_desc)?.text?.toString()
        if (!TextUtils.isEmpty(desc)) {
           return true
        }
        return false
    }

    /**
     * Result 10 tells the caller a record was saved.
     */
    private fun finishWithResult() {
        this.setResult(10)
        finish()
    }

    /**
     * Opens the gallery only when there are paths, so tapping an empty grid does nothing.
     */
    private fun previewPhotos(isChooseMode: Boolean, position: Int, photoPaths: ArrayList<String>) {
        if (!ListUtils.isEmpty(photoPaths)) {
            TakePhotoHelper.openPhotoGallery(this, isChooseMode, position, photoPaths)
        }
    }

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * Shared listener for the cancel button of the leave dialog. It only closes the dialog and
     * keeps the screen open.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
