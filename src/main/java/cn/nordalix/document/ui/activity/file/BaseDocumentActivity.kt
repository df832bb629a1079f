package cn.nordalix.document.ui.activity.file

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.document.biz.helper.ViewDocumentHelper
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.entity.extend.isLocalFileNeedUpdate
import cn.nordalix.document.ui.activity.DownloadFileActivity
import cn.nordalix.document.ui.widget.FileNeedUpdateHintBar
import cn.nordalix.widget.activity.TitleActivity
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener

/**
 * 查看文档的基类
 */
abstract class BaseDocumentActivity : TitleActivity() {

    private lateinit var fileUuid: String
    protected lateinit var documentFile: DocumentFile

    abstract override fun getLayoutId(): Int

    abstract fun showDocumentContent(savedInstanceState: Bundle?)

    companion object {
        fun createArgs(fileUuid: String): Bundle {
            val args = Bundle()
            args.putString("DOC_FILE_UUID", fileUuid)
            return args
        }
    }

    /**
     * With no local copy the download screen is opened and documentFile stays unassigned until
     * that screen reports RESULT_OK, so nothing may read documentFile before initDocument has run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A missing extra becomes an empty string rather than null.
        fileUuid = intent.getStringExtra("DOC_FILE_UUID") ?: ""
        if (DocumentOpenHelper.isLocalFileExists(fileUuid)) {
            initDocument(savedInstanceState)
        } else {
            DownloadFileActivity.start(this, fileUuid)
        }
    }

    /**
     * loadDocumentFile must run first, because both later steps read documentFile.
     */
    private fun initDocument(savedInstanceState: Bundle?) {
        loadDocumentFile()
        setupFileUpdateHint()
        showDocumentContent(savedInstanceState)
    }

    private fun loadDocumentFile() {
        val documentFileService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .navigation(DocumentFileService::class.java)
        // Throws NullPointerException when no record matches fileUuid.
        documentFile = documentFileService.findByUuid(fileUuid)!!
    }

    /**
     * 当本地文件不是最新时，给用户提示
     */
    private fun setupFileUpdateHint() {
        setToolbarTitleText(documentFile.file_name)
        // The hint bar is added only for a stale local copy, and either option removes it. A
        // reload through initDocument adds a new bar if the copy is still stale.
        if (documentFile.isLocalFileNeedUpdate()) {
            val fileContentContainer = findViewById<FrameLayout>(R.id.content_container)
            val fileNeedUpdateHintBar = FileNeedUpdateHintBar(this)
            fileNeedUpdateHintBar.onOptionClickedListener = object : FileNeedUpdateHintBar.OnOptionClickedListener {
                override fun onDownload() {
                    DownloadFileActivity.start(this@BaseDocumentActivity, documentFile.file_uuid)
                    fileContentContainer.removeView(fileNeedUpdateHintBar)
                }

                override fun onCancel() {
                    fileContentContainer.removeView(fileNeedUpdateHintBar)
                }
            }
            fileContentContainer.addView(fileNeedUpdateHintBar)
        }
    }

    /**
     * Request code 3 with RESULT_OK reloads the record and content from scratch and reports 13 to
     * the caller. Any other result closes the screen only when no local copy exists, so a
     * cancelled update keeps showing the older file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                initDocument(null)
                setResult(13)
            } else {
                if (!DocumentOpenHelper.isLocalFileExists(fileUuid)) {
                    finish()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.doc_open_or_share_file, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_open_or_share_file) {
            showOpenOrShareDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showOpenOrShareDialog() {
        val builder = ListIOSBuilder(this)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
                .addItem(R.string.doc_share_title)
                .addItem(R.string.doc_open_file_by_other_app)
        builder.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, itemView: View, position: Int) {
                // Positions follow the order the items were added above: 0 shares, 1 opens.
                when (position) {
                    0 -> {
                        ViewDocumentHelper.shareDocument(this@BaseDocumentActivity, documentFile)
                    }
                    1 -> {
                        ViewDocumentHelper.openDocument(this@BaseDocumentActivity, documentFile)
                    }
                }
            }

        })
        builder.create().show()
    }
}
