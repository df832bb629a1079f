/*
 * Shows a dialog in which the user passes or rejects one issue and hands the outcome to the
 * OnAuditListener given in the constructor. Choosing reject reveals a description field and a
 * photo grid of up to five photos; choosing pass hides them. When the user taps add, the dialog
 * stores a temp image path and starts the camera; onActivityResult for request 102 turns the
 * result into PhotoInfo items and adds them to the adapter. onCreateDialog must run before any
 * result arrives, because mPhotoAdapter is only assigned there.
 */
package cn.nordalix.polling.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.polling.R
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.photo.PhotoAdapter2
import cn.nordalix.widget.photo.PhotoConfig
import common.base.util.keyboard.KeyboardUtils

/**
 * 审核问题弹窗
 */

@SuppressLint("ValidFragment")
class AuditIssueDialogFragment(
    private val mIssueUuid: String,
    private val mIssueName: String,
    private val projectName: String,
    private val taskId: Long,
    private val mOnAuditListener: OnAuditListener
) : DialogFragment() {

    /**
     * Assigned in onCreateDialog and read by the add listener, the OK button and onActivityResult.
     */
    private lateinit var mPhotoAdapter: PhotoAdapter2
    /**
     * Set on every add tap and read back in onActivityResult when the result is not an app-album
     * pick; it is not kept in saved state.
     */
    private var mPhotoPath: String? = null

    /**
     * Gets called once per OK tap, with the photos the adapter holds at that moment.
     */
    interface OnAuditListener {
        fun onAudited(issueUuid: String, isPass: Boolean, opinion: String, auditPhotoList: List<PhotoInfo>)
    }

    /**
     * Only request 102 with RESULT_OK is handled; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

            val cameraResult: CameraResult? = data?.getParcelableExtra("camera_result")

            val savePath = FileDirs.getResourceDir(activity, "xunjian", 1, 1)

            // An app-album result can carry several photos, and each is added. A null or non-album
            // result falls back to the single file at mPhotoPath, saved under savePath.
            if (cameraResult != null && cameraResult.isAppAlbum) {
                val photoInfoList: List<PhotoInfo> = CameraHelper.toPhotoInfoList(activity!!, cameraResult, savePath)
                photoInfoList.forEach { photoInfo ->
                    mPhotoAdapter.updateItem(photoInfo)
                }
            } else {
                val photoInfo = TakePhotoHelper.savePhotoInfo(activity, mPhotoPath, savePath, null)
                mPhotoAdapter.updateItem(photoInfo)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view = activity!!.layoutInflater.inflate(R.layout.polling_dialog_audit, null)
        view.findViewById<TextView>(R.id.tv_audit_issue_info).text = resources.getString(R.string.pass_issue_audit, mIssueName)

        val etNotPassDesc = view.findViewById<ClearableEditText>(R.id.et_not_pass_desc)
        // Prefilling the field means a reject with an untouched field still sends this default
        // text as the opinion.
        etNotPassDesc.setText(getString(R.string.not_pass_audit))
        val rvNotPassPhoto = view.findViewById<RecyclerView>(R.id.rv_not_pass_photo)
        // Five columns match maxCount, so a full set of photos fits in one row.
        rvNotPassPhoto.layoutManager = GridLayoutManager(activity, 5)

        val photoConfig = PhotoConfig()
        photoConfig.addEnabled = true
        photoConfig.itemSize = 50
        photoConfig.maxCount = 5
        mPhotoAdapter = PhotoAdapter2(photoConfig, mutableListOf())
        mPhotoAdapter.selectListener = (object : PhotoAdapter2.PhotoSelectListener {
            override fun onItemClick(photoInfos: List<PhotoInfo>, position: Int) {
                TakePhotoHelper.openPhotoGallery(activity, false, position, ArrayList(photoInfos.map { it.path }))
            }
        })
        mPhotoAdapter.actionListener = (object : PhotoAdapter2.PhotoActionListener {
            override fun onAddClick(basePhotoAdapter: PhotoAdapter2) {
                mPhotoPath = TakePhotoHelper.getTempImagePath(activity)
                // Remaining slots are passed as the camera's limit; with 2 photos already
                // selected, the camera may return at most 3.
                val maxSelectCount = 5 - mPhotoAdapter.selectedItems.size
                TakePhotoHelper.startTakePhoto(activity!!, projectName, taskId, "xunjian",
                        true, SyncPreferences.getInstance().isAutoSaveTakePicture, null, 1, mPhotoPath, null,
                        null, null, null, null, null, maxSelectCount,
                        null, null, null, null
                )
            }

            override fun onDeleteClick(basePhotoAdapter: PhotoAdapter2, position: Int) {}
        })
        rvNotPassPhoto.adapter = mPhotoAdapter

        val rgAudit = view.findViewById<RadioGroup>(R.id.rg_audit)
        // Pass also drops focusability so the hidden field cannot take input. clearSelection runs
        // on every switch, so toggling away from reject and back discards the attached photos.
        rgAudit.setOnCheckedChangeListener { group, _ ->
            if (group.checkedRadioButtonId == R.id.radio_pass) {
                KeyboardUtils.hideSoftInput(activity, etNotPassDesc)
                etNotPassDesc.isFocusableInTouchMode = false
                etNotPassDesc.isFocusable = false
                etNotPassDesc.visibility = View.GONE
                rvNotPassPhoto.visibility = View.GONE
            } else {
                etNotPassDesc.isFocusableInTouchMode = true
                etNotPassDesc.isFocusable = true
                etNotPassDesc.visibility = View.VISIBLE
                rvNotPassPhoto.visibility = View.VISIBLE
            }
            mPhotoAdapter.clearSelection()
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(getString(R.string.audit_opinion))
        builder.setView(view)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val isPass: Boolean
                val auditOpinion: String
                // Pass sends a fixed string and ignores the text field. Reject sends the trimmed
                // field text, which is empty if the user cleared it.
                if (rgAudit.checkedRadioButtonId == R.id.radio_pass) {
                    isPass = true
                    auditOpinion = getString(R.string.pass_the_audit)
                } else {
                    isPass = false
                    auditOpinion = etNotPassDesc.text.toString().trim()
                }
                mOnAuditListener.onAudited(mIssueUuid, isPass, auditOpinion, mPhotoAdapter.selectedItems)
                // The listener has already run by the time the dialog closes and the success toast
                // shows.
                dialog!!.dismiss()
                ToastUtil.showFormattedToast(activity, getString(R.string.do_successfully))
            }
        })
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                KeyboardUtils.hideSoftInput(activity, view)
                dialog!!.dismiss()
            }
        })
        val dialog = builder.create()
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var TAG = "AUDIT_ISSUE_DIALOG_FRAGMENT_TAG"
        val fragmentTag: String
            get() = TAG
    }
}
