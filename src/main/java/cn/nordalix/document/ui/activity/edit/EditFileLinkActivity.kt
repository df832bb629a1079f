/*
 * Edits the file link of an existing mark, or builds a new link for a sheet, and returns the
 * choice to the caller. With "MARK_UUID" the link type, file, linked file and remark come from the
 * stored mark; without it they come from the intent extras. Picking a file goes through
 * SelectLinkFileActivity (request code 6), and its "SELECTED_FILE_UUID" result fills the file info
 * row. Save finishes with result 1 for a new link or 2 for an existing mark, and the selection
 * survives recreation through the saved instance state.
 */
package cn.nordalix.document.ui.activity.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.MarkService
import cn.nordalix.document.entity.extend.getFileIconResourceId
import cn.nordalix.document.entity.extend.getFileSizeAndUpdateTime
import cn.nordalix.document.ui.activity.SelectLinkFileActivity
import framework.service.core.api.locator.ServiceLocator
import kotlinx.android.synthetic.main.doc_activity_edit_file_link.*

class EditFileLinkActivity : BaseEditActivity() {
    // A null value means a new link is being made; a non-null value means an existing mark is
    // being edited.
    private var markUuid: String? = null
    // This stops the picker from opening again when the activity is recreated with saved state.
    private var isRecreated = false
    private var linkType = ""
    private var fileUuid = ""

    private var selectedFileUuid = ""
    private val markService: MarkService = ServiceLocator.getInstance().getService(MarkService::class.java)
    // This and remark hold the mark's stored values, and hasChanges compares against them.
    private var linkFileUuid = ""
    private var remark = ""


    private val documentFileService by lazy {
        ServiceLocator.getInstance().getService(DocumentFileService::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_edit_file_link)

        // The extras are read before setupContent, which shows the mark's remark and linked file.
        readIntentExtras()
        isRecreated = savedInstanceState != null
        setupContent()
        // This runs after setupContent, so a file picked before recreation replaces the mark's own
        // linked file. For example, a mark linked to A, changed to B and then rotated, shows B.
        val savedFileUuid = savedInstanceState?.getString("SELECTED_FILE_UUID")
        if (!TextUtils.isEmpty(savedFileUuid)) {
            selectedFileUuid = savedFileUuid!!
            showFileInfo(selectedFileUuid)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("SELECTED_FILE_UUID", selectedFileUuid)
    }

    // For a new link both originals are empty, so any picked file or any typed remark counts as a
    // change.
    override fun hasChanges(): Boolean {
        val remarkNew = et_file_remark.text.toString()
        return linkFileUuid != selectedFileUuid || remark != remarkNew
    }

    private fun readIntentExtras() {
        markUuid = intent.getStringExtra("MARK_UUID")
        if (markUuid == null) {
            linkType = intent.getStringExtra("LINK_TYPE") ?: ""
            fileUuid = intent.getStringExtra("DOC_FILE_UUID") ?: ""
        } else {
            // If no mark has this uuid, every field keeps its empty default.
            val mark = markService.findMarkByUuid(markUuid!!)
            if (mark != null) {
                linkType = mark.link_type
                fileUuid = mark.file_uuid
                linkFileUuid = mark.link_file_uuid
                remark = mark.link_remark
            }
        }
    }

    private fun setupContent() {
        setToolbarTitleRes(R.string.doc_edit_link)
        et_file_remark.setText(remark)
        // The cursor goes after the last character of the loaded remark.
        et_file_remark.setSelection(remark.length)
        if (!TextUtils.isEmpty(linkFileUuid)) {
            selectedFileUuid = linkFileUuid
            showFileInfo(selectedFileUuid)
        }
        tv_save_file_link.setOnClickListener {
            val remarkInput = et_file_remark.text.toString()
            val data = Intent()
            data.putExtra("SELECTED_FILE_UUID", selectedFileUuid)
            data.putExtra("REMARK", remarkInput)
            // The uuid is sent as it stands, so it is empty if no file was ever picked. The result
            // code tells the caller whether to create a link (1) or update the mark named by
            // "MARK_UUID" (2).
            if (TextUtils.isEmpty(markUuid)) {
                setResult(1, data)
            } else {
                data.putExtra("MARK_UUID", markUuid)
                setResult(2, data)
            }
            finish()
        }
        ll_selected_file_info.setOnClickListener {
            SelectLinkFileActivity.launch(this, linkType, fileUuid)
        }

        // A new link has no file yet, so the picker opens at once on first creation.
        if (markUuid == null && !isRecreated) {
            // 新建链接时，直接进入文件选择界面
            SelectLinkFileActivity.launch(this, linkType, fileUuid)
        }
    }

    // If the uuid matches no file, the row keeps whatever it showed before.
    private fun showFileInfo(fileUuid: String) {
        val file = documentFileService.findByUuid(fileUuid)
        if (file == null) {
            return
        }
        val iconResId = file.getFileIconResourceId()
        ImageLoader.loadResource(this@EditFileLinkActivity, iconResId, iv_file_icon)
        tv_file_name.text = file.file_name
        tv_file_info.text = file.getFileSizeAndUpdateTime(this@EditFileLinkActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK from SelectLinkFileActivity always carries an Intent with this
                // extra, which the !! relies on.
                selectedFileUuid = data!!.getStringExtra("SELECTED_FILE_UUID") ?: ""
                showFileInfo(selectedFileUuid)
            } else {
                // Only a new link with no file chosen yet re-runs initToolbar after the picker is
                // cancelled; an edit, or a link that already has a file, keeps its state.
                if (markUuid == null && TextUtils.isEmpty(selectedFileUuid)) {
                    initToolbar()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object {

        /**
         * A null markUuid leaves the extra unset, so readIntentExtras takes the new-link path with
         * no link type or file.
         */
        fun launchForMark(activity: Activity, markUuid: String?) {
            val intent = Intent(activity, EditFileLinkActivity::class.java)
            intent.putExtra("MARK_UUID", markUuid)
            activity.startActivityForResult(intent, 5)
        }

        fun launchForSheet(activity: Activity, linkType: String, sheetUuid: String) {
            val intent = Intent(activity, EditFileLinkActivity::class.java)
            intent.putExtra("LINK_TYPE", linkType)
            intent.putExtra("DOC_FILE_UUID", sheetUuid)
            activity.startActivityForResult(intent, 5)
        }
    }
}
