/*
 * Displays one safety check record (its pass or fail status, checker, dates, description, photos
 * and check items) and lets the user delete it. The companion start puts the ids into extras and
 * launches for a result with request code 21. onCreate reads those extras, then initViews shows
 * the locally stored record at once and asks the presenter to fetch the record and its items.
 * Results come back through the SafetyRecordView overrides, and the caller receives result code 12
 * after a delete or 9 on back. Each photo the adapter loads is copied into a resource directory
 * under its md5 and handed to FileResourceManager for upload.
 */
package cn.nordalix.building.ui.activity.safety

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.ModuleHelper
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.presenter.SafetyRecordPresenter
import cn.nordalix.building.presenter.SafetyRecordPresenterImpl
import cn.nordalix.building.presenter.SafetyRecordView
import cn.nordalix.building.ui.adapter2.SafetyCheckItemAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.photo.PhotoOptions

import kotlinx.android.synthetic.main.building_activity_safety_check_record_detail.*

import java.io.File
import common.base.constant.BizConstant
import common.base.util.log.Logger

class CheckRecordDetailActivity : TitleActivity(), SafetyRecordView {
    /**
     * Stays null until initViews runs; the ?. in showCheckItems turns any earlier call into a
     * no-op.
     */
    private var checkItemAdapter: SafetyCheckItemAdapter? = null

    /**
     * All three ids fall back to LONG_INVALID_NUMBER when the extra is absent, and they are passed
     * to the presenter unchanged.
     */
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER
    private var title: String = ""
    private var recordUuid: String = ""
    /**
     * Assigned in initIntentData; loadData or any callback that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SafetyRecordPresenter

    /**
     * Both services are looked up through ARouter when the activity object is constructed, before
     * onCreate runs.
     */
    private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
    private val safetyRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)

    companion object {
        // The extra keys must match the ones initIntentData reads. The caller should expect
        // request code 21 back, with result 12 after a delete or 9 on back.
        fun start(activity: Activity, title: String, groupId: Long, teamId: Long, projectId: Long, recordUuid: String) {
            val intent = Intent(activity, CheckRecordDetailActivity::class.java)
            val bundle = Bundle().apply {
                putLong("PROJECT_ID", projectId)
                putLong("GROUP_ID", groupId)
                putLong("TEAM_ID", teamId)
                putString("TITLE", title)
                putString("RECORD_UUID", recordUuid)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 21)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_safety_check_record_detail)
        // Must come first, because initViews reads title and recordUuid and loadData needs
        // presenter.
        initIntentData()
        initViews()
    }

    private fun initIntentData() {
        ModuleHelper.syncAllModules()
        presenter = SafetyRecordPresenterImpl(this, this)
        projectId = intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
        groupId = intent.getLongExtra("GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
        teamId = intent.getLongExtra("TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
        title = intent.getStringExtra("TITLE") ?: ""
        // A missing uuid becomes an empty string, which is then used for both the local lookup and
        // the presenter calls.
        recordUuid = intent.getStringExtra("RECORD_UUID") ?: ""
    }

    private fun initViews() {
        setToolbarTitleText(title)
        checkItemAdapter = SafetyCheckItemAdapter(ArrayList(), false)
        rv_check_item.adapter = checkItemAdapter
        rv_check_item.layoutManager = LinearLayoutManager(this)

        tv_delete_check_record.setOnClickListener {
            showDeleteConfirm()
        }

        // Pull-to-refresh repeats the same two presenter fetches that initViews starts.
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        // Shows the locally stored copy at once. If none exists, the status area stays empty until
        // the presenter delivers a record through showRecord.
        val safetyCheckRecord = safetyRecordService.getRecord(recordUuid)
        if (safetyCheckRecord != null) {
            showRecord(safetyCheckRecord)
            showRecordPhotos(safetyCheckRecord.attachment_md5s)
        }

        loadData()

    }

    /**
     * md5Str is a comma-separated list; for example, "a1,b2" yields ["a1", "b2"], and an empty
     * string hides the grid. Each loaded photo is saved locally through savePhotoRecord.
     */
    private fun showRecordPhotos(md5Str: String) {
        if (md5Str.isNotEmpty()) {
            val md5s = md5Str.split(",")
            val list = FileResourceManager.getInstance().getPhotoInfos(md5s)
            val option = PhotoOptions()
            option.setEditable(true)
            val adapter = PhotoAdapter(activityContext, list, option)
            adapter.setOnPhotoLoadListener(object : PhotoAdapter.OnPhotoLoadListener {
                override fun onPhotoLoaded(basePhotoAdapter: PhotoAdapter, photoInfo: PhotoInfo, file: File) {
                    savePhotoRecord(this@CheckRecordDetailActivity, photoInfo, "gongcheng", file)
                }

                override fun onPhotoLoadFailed(url: String, t: Throwable) {
                    Logger.error(t.message)
                }
            })
            adapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {
                override fun onPhotoClick(basePhotoAdapter: PhotoAdapter, position: Int) {
                    if (!ListUtils.isEmpty(basePhotoAdapter.paths)) {
                        val path: String = basePhotoAdapter.paths[position]
                        // The clicked adapter path is looked up in the list rebuilt from the md5s,
                        // so the gallery opens at that entry within the full list.
                        val pathList: ArrayList<String> = ArrayList(FileResourceManager.getInstance().getFilePathsByMd5s(md5s))
                        val pathPosition = pathList.indexOf(path)
                        openPhotoPreview(false, pathPosition, pathList)
                    } else {
                        ToastUtil.showFormattedToast(this@CheckRecordDetailActivity, getString(R.string.loading_photo_failed))
                    }
                }
            })
            gv_record_photo.adapter = adapter
            gv_record_photo.visibility = View.VISIBLE
        } else {
            gv_record_photo.visibility = View.GONE
        }
    }

    /**
     * The record and its check items are fetched as two separate requests, both keyed by the same
     * ids.
     */
    private fun loadData() {
        presenter.fetchRecord(groupId, teamId, projectId, recordUuid)
        presenter.fetchCheckItems(groupId, teamId, projectId, recordUuid)
    }

    fun showDeleteConfirm() {
        // Repeated taps in quick succession are ignored, so only one dialog opens.
        if (ClickThrottle.isFastClick()) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.building_safety_confirm_delete_record))
        builder.setPositiveButton(R.string.ok) { di, _ ->
            di.dismiss()
            // Deletion happens only after OK; the outcome arrives later through onRecordDeleted.
            presenter.deleteRecord(recordUuid)
        }
        builder.setNegativeButton(R.string.cancel, CancelDialogListener)
        val dialog = builder.create()
        dialog.show()
    }

    override fun onRecordDeleted() {
        ToastUtil.showFormattedToast(this, getString(R.string.building_safety_delete_record_success))
        // Result 12 tells the launching screen that the record is gone.
        setResult(12)
        finish()
    }

    /**
     * Builds PhotoInfo entries straight from file paths with showType 2, so gallery positions
     * match pathList one to one. An empty list hides the grid.
     */
    override fun showAttachments(pathList: List<String>) {
        if (ListUtils.isEmpty(pathList)) {
            gv_record_photo.visibility = View.GONE
        } else {
            gv_record_photo.visibility = View.VISIBLE
            val option = PhotoOptions()
            option.setEditable(true)
            val list = ArrayList<PhotoInfo>()
            for (s in pathList) {
                val info = PhotoInfo()
                info.showType = 2
                info.path = s
                list.add(info)
            }

            val adapter = PhotoAdapter(activityContext, list, option)
            adapter.setOnPhotoLoadListener(object : PhotoAdapter.OnPhotoLoadListener {
                override fun onPhotoLoadFailed(url: String, t: Throwable) {
                    Logger.error(t.message)
                }

                override fun onPhotoLoaded(basePhotoAdapter: PhotoAdapter, photoInfo: PhotoInfo, file: File) {
                    savePhotoRecord(this@CheckRecordDetailActivity, photoInfo, "gongcheng", file)
                }
            })

            adapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {

                override fun onPhotoClick(basePhotoAdapter: PhotoAdapter, position: Int) {
                    // The adapter position is passed as is, because list and pathList share the
                    // same order.
                    TakePhotoHelper.openPhotoGallery(this@CheckRecordDetailActivity, false, position, ArrayList(pathList))
                }
            })
            gv_record_photo.adapter = adapter
        }
    }

    override fun showCheckItems(recordItemList: MutableList<SafetyRecordCheckItem>) {
        // Replaces the adapter's data with the fetched items.
        checkItemAdapter?.setNewData(recordItemList)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // When isRecordModified is false, the screen closes at once with result 9. Otherwise the
        // user must confirm, and OK closes with the same result.
        if (!isRecordModified()) {
            setResult(9)
            finish()
        } else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.hint)
                    .setMessage(getString(R.string.building_error_msg_confirm_leave_issue))
                    .setPositiveButton(
                            R.string.ok,
                            DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                setResult(9)
                                finish()
                            })

                    .setNegativeButton(R.string.cancel, LeaveDialogListener)
            builder.show()
        }
    }

    private fun isRecordModified(): Boolean {
        // Always reports the record as unmodified, so onBackPressed never shows its confirmation
        // dialog.
        return false
    }

    /**
     * A stateless singleton that only dismisses the dialog, so both dialogs' cancel buttons leave
     * the screen unchanged.
     */
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Behaves the same as CancelDialogListener; choosing cancel keeps the user on the screen.
     */
    private object LeaveDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun showLoading() {
        // The null-checked access skips the update when the view lookup returns null.
        swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * May run twice, first with the local record from initViews and then with the presenter's
     * copy. Each call overwrites every field it sets.
     */
    override fun showRecord(checkRecord: SafetyCheckRecord) {
        // Status 1 shows the pass styling and 2 the fail styling. Any other value leaves the
        // status views as they were.
        when (checkRecord.check_status) {
            1 -> {
                ll_status.setBackgroundColor(resources.getColor(R.color.building_safety_bg_status_normal))
                image_status.setImageResource(R.mipmap.building_safety_status_pass)
                tv_status.text = resources.getText(R.string.building_safety_add_record_pass)
            }
            2 -> {
                ll_status.setBackgroundColor(resources.getColor(R.color.building_safety_bg_status_abnormal))
                image_status.setImageResource(R.mipmap.building_safety_status_no_pass)
                tv_status.text = resources.getText(R.string.building_safety_add_record_no_pass)
            }
        }
        // An unknown checker_id gives a null user, and the name is then formatted as an empty
        // string.
        val user = userService.getUser(checkRecord.checker_id)
        val checkerName = tv_checker as TextView
        val checkerString = String.format(resources.getString(R.string.building_safety_checker), user?.real_name.orEmpty())
        checkerName.text = checkerString

        val checkAt = tv_check_at as TextView
        // check_at is treated as milliseconds and formatted with the year-month-day pattern.
        val checkAtString = String.format(resources.getString(R.string.building_safety_check_at),
                DateUtil.formatMillisWithPattern(checkRecord.check_at, resources.getString(R.string.building_safety_year_month_and_day_format)))
        checkAt.text = checkAtString


        val planCheckStartTime: Long? = checkRecord.check_start_time
        val planCheckEndTime: Long? = checkRecord.check_end_time
        // A start or end time that is missing or exactly 0 hides the planned check time. Otherwise both are read
        // as seconds and converted to milliseconds, e.g. 1,700,000,000 s becomes 1,700,000,000,000
        // ms. check_at, by contrast, is formatted as milliseconds directly.
        if ((planCheckStartTime == null || planCheckStartTime == 0L)
                || (planCheckEndTime == null || planCheckEndTime == 0L)) {
            tv_last_check_at.visibility = View.GONE
        } else {
            // The start and end use different patterns, and the end pattern also includes minutes.
            val planCheckStart = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(planCheckStartTime!!), resources.getString(R.string.building_safety_month_and_day_format))
            val planCheckEnd = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(planCheckEndTime!!), resources.getString(R.string.building_safety_month_and_day_minute_format))
            val lastCheckAt = String.format(activityContext.resources.getString(R.string.building_safety_check_time), planCheckStart, planCheckEnd)
            tv_last_check_at.visibility = View.VISIBLE
            tv_last_check_at.text = String.format(resources.getString(R.string.building_safety_plan_check_time), lastCheckAt)
        }

        edit_record_desc.text = checkRecord.desc
        // The delete action is visible only when upload_flag equals 1.
        if (checkRecord.upload_flag == 1) {
            tv_delete_check_record.visibility = View.VISIBLE
        } else {
            tv_delete_check_record.visibility = View.GONE
        }
    }

    /**
     * The copy goes into the directory FileDirs returns for app "gongcheng" with arguments 1 and
     * 6. The file is named by its md5 inside the subdirectory that ensureSubDir returns.
     */
    private fun savePhotoRecord(context: Context, photoInfo: PhotoInfo, app: String, file: File) {
        val dir = FileDirs.getResourceDir(context, app, 1, 6)
        val md5 = FileMd5Util.getMd5(file)
        // ensureSubDir runs before md5!!, so a null md5 throws after that call but before
        // photoInfo.path is set or anything is copied.
        val path = FileDirs.ensureSubDir(dir, md5) + md5!!
        // The path is set before the copy, so the uploaded PhotoInfo points at the local copy, not
        // at the loaded file.
        photoInfo.path = path
        FileUtils.copyFile(file.absolutePath, path)
        val list = ArrayList<PhotoInfo>()
        list.add(photoInfo)
        // Hands over a single-element list, one upload request per loaded photo.
        FileResourceManager.getInstance().uploadPhotoInfos(list)
    }

    private fun openPhotoPreview(isOpenEdit: Boolean, position: Int, pathList: ArrayList<String>) {
        // An empty list opens nothing.
        if (!ListUtils.isEmpty(pathList)) {
            TakePhotoHelper.openPhotoGallery(this, isOpenEdit, position, pathList)
        }
    }
}
