/*
 * Shows a dialog where the user reports progress on a schedule task. A seek bar sets the progress,
 * a checkbox marks the task finished, a text field takes a description, a delay reason field
 * appears once the planned end time has passed, and photos can be attached. On OK, any attached
 * photos are uploaded first and their md5 values are joined into one comma string;
 * TaskDelayPresenter.delayTask is then called. The presenter answers through hideProgress and
 * onTaskUpdated, and onTaskUpdated passes the updated task on to the FeedbackSuccessListener.
 * onCreateDialog must run before any other member, because it initialises the lateinit fields they
 * read.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.schedule.R
import cn.nordalix.schedule.adjust.TaskDelayPresenter
import cn.nordalix.schedule.adjust.TaskDetailView
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.schedule.widget.RangeSeekBar
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.gridview.NoScrollGridView
import cn.nordalix.widget.photo.PhotoAdapter
import cn.nordalix.widget.photo.PhotoOptions
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.keyboard.KeyboardUtils
import lib.core.net.transfer.upload.PhotoUploadCallback

/**
 * Passes itself to TaskDelayPresenter as the TaskDetailView, so the presenter's results arrive
 * back on this same instance.
 */
class FeedbackDialogFragment : DialogFragment(), TaskDetailView {

    /**
     * Read from the "TASK" argument; its plan_end_time, progress_value and task_id drive the
     * visibility of the delay field, the seek bar start and the delayTask call.
     */
    private lateinit var task: ScheduleTask
    /**
     * Holds the seek bar's last left value, which is what delayTask receives; it stays 0 until the
     * bar reports a change or setProgress is called.
     */
    private var progress: Int = 0
    private lateinit var presenter: TaskDelayPresenter
    private var projectId: Long = 0
    private lateinit var appContext: Context
    private lateinit var rootView: View
    /**
     * Temp image path made on each add click; a later camera result is saved under this path.
     */
    private var bizKey: String? = null
    private var listener: FeedbackSuccessListener? = null
    /**
     * Resource directory under "schedule"; it is used both for new temp image paths and for
     * converting album results.
     */
    private lateinit var savePath: String
    private lateinit var photoAdapter: PhotoAdapter

    /**
     * Only request code 102 with RESULT_OK is handled. A plain capture is stored from the bizKey
     * path, while an app album result is turned into PhotoInfo entries; either way the photos land
     * in photoAdapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102
                && resultCode == Activity.RESULT_OK) {
            // The safe cast gives null when the extra is missing or of another type, and null
            // takes the plain capture branch.
            val cameraResult = data?.getParcelableExtra<Parcelable>("camera_result") as? CameraResult
            if (cameraResult == null || !cameraResult.isAppAlbum) {
                val activity = activity
                TakePhotoHelper.savePhotoInfo(activity, bizKey, savePath, photoAdapter)
            } else {
                val photoList = CameraHelper.toPhotoInfoList(activity!!, cameraResult, savePath)
                for (photoInfo in photoList) {
                    photoAdapter.addPhoto(photoInfo)
                }
            }
        }
    }

    /**
     * Inflates the layout, reads the arguments, builds the presenter and adapter, wires every
     * listener and returns a non-cancelable AlertDialog wrapping rootView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        rootView = LayoutInflater.from(context).inflate(R.layout.schedule_dialog_feedback_node, null)
        appContext = rootView.context
        val absoluteDirPath = FileDirs.getResourceDir(appContext, "schedule", 1, 1)
        savePath = absoluteDirPath
        // The cast is not nullable, so a missing "TASK" argument throws here.
        task = arguments?.getSerializable("TASK") as ScheduleTask
        // A missing "PROJECT_ID" argument leaves projectId at 0.
        projectId = arguments?.getLong("PROJECT_ID", 0L) ?: 0L
        presenter = TaskDelayPresenter(activity, this)
        val clearableEditText = rootView.findViewById<View>(R.id.et_desc) as ClearableEditText
        clearableEditText.hint = getStringOrEmpty(R.string.schedule_dialog_feedback_hint, appContext)
        clearableEditText.isFocusableInTouchMode = true
        clearableEditText.isFocusable = true
        val editDelayReason = rootView.findViewById<View>(R.id.edit_delay_reason) as EditText
        val delayLayout = rootView.findViewById<View>(R.id.delay_layout) as LinearLayout
        val photoGridView = rootView.findViewById<View>(R.id.gv_photo) as NoScrollGridView
        val defaultPhotoOptions = PhotoOptions()
        defaultPhotoOptions.isDeletable = true
        defaultPhotoOptions.maxCount = 50
        photoAdapter = PhotoAdapter(activity, ArrayList<PhotoInfo>(), defaultPhotoOptions)
        photoAdapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {
            override fun onPhotoClick(adapter: PhotoAdapter, index: Int) {
                // A tap opens the gallery positioned at the tapped index over all current photo
                // paths.
                val activity = activity
                val paths = adapter.paths
                TakePhotoHelper.openPhotoGallery(activity, false, index, paths)
            }
        })
        photoAdapter.setOnPhotoEventListener(object : PhotoAdapter.OnPhotoEventListener {
            override fun onAddClick(adapter: PhotoAdapter) {
                // A new temp path replaces bizKey on each add click, so only the latest capture
                // path is known when the result returns.
                bizKey = TakePhotoHelper.buildTempImagePath(activity, savePath)
                val projectName = ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId)
                // at most 5 photos in total, minus those already added
                val selectionCount = 5 - (photoAdapter.uploadedPhotos?.size ?: 0)
                // selectionCount is passed near the end of the argument list; for example, with 3
                // photos already uploaded, it is 2.
                TakePhotoHelper.startTakePhoto(activity!!, projectName, projectId, "schedule", true,
                        SyncPreferences.getInstance().isAutoSaveTakePicture, null, 1, bizKey, null, null, null, null, null, null, selectionCount, null, null, null, null)
            }

            override fun onDeleteClick(adapter: PhotoAdapter, index: Int) {

            }
        })
        photoGridView.adapter = photoAdapter
        // the delay reason is only asked for once the planned end time has passed
        val visibility = if (task.plan_end_time < ServerTimeHelper.getServerTimeMillis()) View.VISIBLE else View.GONE
        delayLayout.visibility = visibility
        val checkBox = rootView.findViewById<View>(R.id.checkbox) as CheckBox
        val finishTime = rootView.findViewById<View>(R.id.tv_finish_time) as TextView
        finishTime.text = getFormattedString(R.string.schedule_dialog_feedback_finish_time, appContext, DateUtil.formatDate(task.plan_end_time))
        val seekBar = rootView.findViewById<View>(R.id.rangeSeekBar) as RangeSeekBar
        // The bar starts at the task's current progress rather than at 0.
        seekBar.setCurrentPresenter(task.progress_value)
        seekBar.setOnRangeChangeListener(object : RangeSeekBar.OnRangeChangeListener {
            // Equal ends tick the checkbox unless the task is already at 100, and unequal ends
            // clear it. Either way, progress takes the left value.
            override fun onRangeChanged(left: Int, right: Int) {
                if (left == right) {
                    if (task.progress_value != 100) {
                        checkBox.isChecked = true
                    }
                } else {
                    checkBox.isChecked = false
                }
                this@FeedbackDialogFragment.progress = left
            }
        })
        // Ticking moves the bar to 100 and shows the current server time as the finish time.
        // Unticking restores the task's own progress and its planned end time, along with the
        // matching text colour.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                seekBar.setCurrentPresentAndMove(100)
                finishTime.setTextColor(resources.getColor(R.color.schedule_check_box_normal))
                finishTime.text = getFormattedString(R.string.schedule_dialog_feedback_finish_time, appContext, DateUtil.formatDate(ServerTimeHelper.getServerTimeMillis()))
            } else {
                if (!isChecked) {
                    seekBar.setCurrentPresentAndMove(task.progress_value)
                    finishTime.setTextColor(resources.getColor(R.color.schedule_line_seek_bar))
                    finishTime.text = getFormattedString(R.string.schedule_dialog_feedback_finish_time, appContext, DateUtil.formatDate(task.plan_end_time))
                }
            }
        }
        val builder = AlertDialog.Builder(appContext)
        builder.setTitle(getStringOrEmpty(R.string.schedule_dialog_feedback_title, appContext))
        builder.setView(rootView)
        // Both texts are trimmed, and the loader is shown before either path runs. The loader is
        // hidden through hideProgress, which the presenter or the upload failure path calls.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            val desc = clearableEditText.text.toString()
            val trimmedDescription = desc.trim()
            val uploadedPhotos = photoAdapter.uploadedPhotos
            val delayReason = editDelayReason.text.toString().trim()
            showLoading()
            if (uploadedPhotos == null || uploadedPhotos.size == 0) {
                // With no photos, an empty string is sent in place of the md5 list and no upload
                // happens.
                presenter.delayTask(projectId, task.task_id, progress, trimmedDescription, "", delayReason)
            } else {
                ScheduleSyncManager.uploadPhotos(uploadedPhotos, object : PhotoUploadCallback {
                    override fun onFailure(module: String, e: Throwable) {
                        // UI work is posted with runOnUiThread; when the fragment has no activity,
                        // nothing is done.
                        val activity = activity ?: return
                        activity.runOnUiThread {
                            hideProgress()
                            ToastUtil.showToast(appContext, R.string.schedule_upload_file_error)
                        }
                    }

                    override fun onProgress(progressTotal: Int) {
                    }

                    // On success the md5 values are joined and sent with the same progress,
                    // description and reason captured at click time; for example, ["a1","b2"]
                    // becomes "a1,b2".
                    override fun onComplete(isSuccess: Boolean, md5List: List<String>) {
                        if (isSuccess) {
                            presenter.delayTask(projectId, task.task_id, progress, trimmedDescription, joinMd5List(md5List), delayReason)
                        } else {
                            // onFailure has already shown the error toast for each failed photo.
                            activity?.runOnUiThread { hideProgress() }
                        }

                    }

                    override fun onSuccess(status: String) {

                    }
                })
            }
        }
        // Hides the soft keyboard for rootView before dismissing, so it does not stay open over
        // the activity.
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            KeyboardUtils.hideSoftInput(activity, rootView)
            dialog.dismiss()
        }
        val dialog = builder.create()
        // Outside touches do not close the dialog, so typed text and chosen photos are not lost by
        // a stray tap.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * The next seek bar change overwrites a value set here.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
    }

    fun getProjectId(): Long {
        return projectId
    }

    fun getProgress(): Int {
        return progress
    }

    fun setListener(listener: FeedbackSuccessListener?) {
        this.listener = listener
    }

    /**
     * Uses the shared LoadingDialog instance that hideProgress dismisses, so the two must be used
     * in pairs.
     */
    fun showLoading() {
        LoadingDialog.getInstance().show(appContext)
    }

    override fun hideProgress() {
        LoadingDialog.getInstance().dismiss()
    }

    /**
     * Called by the presenter after the update. The listener is optional, while the success toast
     * is always shown.
     */
    override fun onTaskUpdated(task: ScheduleTask) {
        if (listener != null) {
            listener!!.onSuccess(task)
        }
        ToastUtil.showToast(appContext, R.string.do_successfully)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returns "" for a null or empty list; otherwise it returns the entries comma-joined in their
     * given order, with no trailing comma.
     */
    fun joinMd5List(md5List: List<String>?): String {
        var md5String = ""
        if (md5List != null && md5List.isNotEmpty()) {
            val md5StringList = ArrayList<String>()
            for (md5 in md5List) {
                md5StringList.add(md5)
            }

            md5String = TextUtils.join(",", md5StringList)
        }
        return md5String
    }

    /**
     * Set through setListener; it receives the updated task from onTaskUpdated.
     */
    interface FeedbackSuccessListener {
        fun onSuccess(task: ScheduleTask)
    }
}
