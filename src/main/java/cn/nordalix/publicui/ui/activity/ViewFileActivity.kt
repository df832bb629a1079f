/*
 * Shows a document inside this screen once its file is on the device, and otherwise hands off to
 * DownloadFileActivity first. onCreate calls loadDocument, which reads the DocumentFileInfo and
 * directory path from the launch extras and looks up a local path by md5. A missing file starts
 * the download screen, and onActivityResult handles request code 127 afterwards. When the file is
 * present, showDocumentFragment picks an image, common-document or fallback fragment by file type.
 * The toolbar menu offers sharing or opening the file in another app, and callbacks show or hide a
 * loading dialog.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.fragment.file.ViewCommonDocFragment
import cn.nordalix.publicui.ui.fragment.file.ViewImageDocFragment
import cn.nordalix.publicui.ui.fragment.file.ViewUnknownDocFragment
import cn.nordalix.publicui.vm.FileDownloadViewModel
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.aries.ui.widget.action.sheet.UIActionSheetDialog

class ViewFileActivity : TitleActivity() {

    /**
     * Filled from the launch extras in loadDocument; later methods use !! on it, so they expect it
     * to be set.
     */
    private var documentFileInfo: DocumentFileInfo? = null
    /**
     * Empty string when the "PATH" extra is absent; it is passed unchanged to the download screen
     * and to whichever viewer fragment is shown.
     */
    private lateinit var dirPath: String

    /**
     * Created on first use and tied to this activity, so every getLocalPath lookup goes through
     * the same instance.
     */
    private val viewModel: FileDownloadViewModel by lazy {
        ViewModelProviders.of(this).get(FileDownloadViewModel::class.java)
    }

    companion object Launcher {
        /**
         * Stores the document under "DOCUMENT" and the directory under "PATH", the same keys
         * loadDocument reads back.
         */
        fun launch(context: Context, documentFileInfo: DocumentFileInfo, dirPath: String) {
            val intent = Intent(context, ViewFileActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("DOCUMENT", documentFileInfo)
            bundle.putString("PATH", dirPath)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_file)
        loadDocument()
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 127) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    showDocumentFragment()
                }
                else -> {
                    val path = viewModel.getLocalPath(documentFileInfo!!.md5)
                    if (TextUtils.isEmpty(path) || !FileUtils.isRegularFile(path)) {
                        finish()
                    }
                }
            }
        }
    }

    //检测文件是否在本地存在，不存在需要进行下载
    private fun loadDocument() {
        val bundle = intent.extras
        documentFileInfo = bundle?.getSerializable("DOCUMENT") as? DocumentFileInfo
        // getStringExtra also finds the value that launch put into the extras bundle.
        dirPath = intent.getStringExtra("PATH") ?: ""

        // An empty path, or one that is not a regular file such as a directory, counts as not
        // downloaded.
        val path = viewModel.getLocalPath(documentFileInfo!!.md5)
        if (TextUtils.isEmpty(path) || !FileUtils.isRegularFile(path)) {
            DownloadFileActivity.Launcher.start(this, documentFileInfo, dirPath)
        } else {
            showDocumentFragment()
        }
    }

    private fun showDocumentFragment() {
        val title = documentFileInfo?.file_name ?: ""
        setToolbarTitleText(title)
        val path = viewModel.getLocalPath(documentFileInfo!!.md5)
        // Stores the resolved local path on the same info object that is handed to the fragment,
        // so the fragment receives the file's location.
        documentFileInfo?.path = path
        // The type comes from the local path, so the viewer chosen depends on the stored file.
        val fileType = AppendedFileHelper.getFileType(path)
        if (documentFileInfo != null) {
            // Image types are checked first, then common document types; anything matching neither
            // gets the unknown-document fragment, and each call replaces the contents of
            // fl_fragment_container.
            when {
                AppendedFileHelper.isImageType(fileType) -> {
                    replaceFragmentInActivity(ViewImageDocFragment.newInstance(documentFileInfo!!, dirPath), R.id.fl_fragment_container)
                }
                AppendedFileHelper.isCommonDocType(fileType) -> {
                    replaceFragmentInActivity(ViewCommonDocFragment.newInstance(documentFileInfo!!, dirPath), R.id.fl_fragment_container)
                }
                else -> {
                    replaceFragmentInActivity(ViewUnknownDocFragment.newInstance(documentFileInfo!!, dirPath), R.id.fl_fragment_container)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.doc_open_or_share_file, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_open_or_share_file -> {
                showOpenOrShareMenu()
                // This return leaves the function with true, so the when value only matters for
                // other items.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showOpenOrShareMenu() {
        val builder = UIActionSheetDialog.ListBuilder(this)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
                .addItem(R.string.doc_share_title)
                .addItem(R.string.doc_open_file_by_other_app)
        // Position 0 is the first added item (share) and 1 the second (open with another app); any
        // other position does nothing.
        builder.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                // The callback drives the loading dialog: true shows it, not cancelable, with the
                // given text, and false dismisses it.
                AppendedFileHelper.shareFile(this, documentFileInfo) { show, textResId ->
                    if (show) {
                        LoadingDialog.getInstance().showWithResource(this, textResId, false)
                    } else {
                        LoadingDialog.getInstance().dismiss()
                    }
                }
            } else if (position == 1) {
                AppendedFileHelper.openFileByOtherApp(this, documentFileInfo) { show, textResId ->
                    if (show) {
                        LoadingDialog.getInstance().showWithResource(this, textResId, false)
                    } else {
                        LoadingDialog.getInstance().dismiss()
                    }
                }
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

}
