/*
 * Lets the user pick a document or a sheet to link to, and returns its uuid to the caller. The
 * link type and the sheet's uuid arrive as intent extras; the sheet sets the project in
 * MainViewModel, and the link type decides which files DocumentFileListFragment lists. The view
 * model's selected file is the folder being browsed: it drives the toolbar title, and the back key
 * moves up to its parent. A pick from the list, or from the search page, ends the activity with
 * RESULT_OK and "SELECTED_FILE_UUID".
 */
package cn.nordalix.document.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.LinkTypeMapper
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.vm.MainViewModel
import cn.nordalix.document.ui.fragment.DocumentFileListFragment
import cn.nordalix.widget.activity.TitleActivity
import framework.service.core.api.locator.ServiceLocator
import kotlinx.android.synthetic.main.doc_activity_select_link_file.*

class SelectLinkFileActivity : TitleActivity(), DocumentFileListFragment.FileSelectListener {

    // Read from the "LINK_TYPE" extra; only "file" lists documents, and any other value, including
    // a missing extra, lists sheets.
    private lateinit var linkType: String
    private lateinit var sheetUuid: String

    private val mainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    private val documentFileService by lazy {
        ServiceLocator.getInstance().getService(DocumentFileService::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_select_link_file)

        readIntentExtras()
        setupContent()
    }

    private fun readIntentExtras() {
        linkType = intent.getStringExtra("LINK_TYPE") ?: ""
        sheetUuid = intent.getStringExtra("DOC_FILE_UUID") ?: ""
    }

    private fun setupContent() {
        // The sheet must exist, because its project and external id are needed below; if the
        // lookup returns null, the !! throws and the activity never shows.
        val sheetFile = documentFileService.findByUuid(sheetUuid)!!

        // 链接类型为 file 时列出文档，其余列出图纸
        val fileClassify = if (linkType == "file") {
            "DOCUMENT"
        } else {
            "SHEET"
        }

        val fragment = DocumentFileListFragment()
        fragment.arguments = DocumentFileListFragment.newSelectArguments(fileClassify)
        replaceFragmentInActivity(fragment, R.id.fl_fragment_container)

        // The observers are registered after the project is set, and the selection then starts at
        // the top level, so the first title is the plain "select file" one.
        mainViewModel.selectProject(sheetFile.project_id)
        mainViewModel.getSelectedFile().observe(this, Observer { file ->
            updateTitle(file)
        })
        // A change of sort order reloads the recent files list.
        mainViewModel.getOrderBy().observe(this, Observer {
            mainViewModel.loadRecentFiles()
        })
        mainViewModel.selectFile(null)

        // The search page gets the folder being browsed as a starting point, and it answers
        // through onActivityResult.
        tv_search.setOnClickListener {
            SearchFileActivity.startForResult(
                    this, sheetFile.external_id,
                    LinkTypeMapper.linkTypeCode(linkType),
                    mainViewModel.getSelectedFileUuid()
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_cancel_action, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_cancel -> {
                closePage()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun closePage() {
        finish()
    }

    // This runs on every change of selection, so the recent list is reloaded each time the user
    // opens or leaves a folder.
    private fun updateTitle(file: DocumentFile?) {
        mainViewModel.loadRecentFiles()
        if (file == null) {
            hideHomeAsUp()
            setToolbarTitleRes(R.string.doc_select_file)
        } else {
            showHomeAsUp()
            setToolbarTitleText(file.file_name)
        }
    }

    // With a folder open, back selects its parent rather than closing the page, so each press goes
    // up one level. If the parent lookup returns null, the selection drops to the top level, and
    // the next press closes the page.
    override fun onBackPressed() {
        val file = mainViewModel.getSelectedFile().value
        if (file != null) {
            val parentFileUuid = file.parent_file_uuid
            mainViewModel.selectFile(documentFileService.findByUuid(parentFileUuid))
        } else {
            closePage()
        }
    }

    // The list fragment calls this back when a file is picked, and a search result is passed on to
    // it as well, so both paths hand the caller the same result extra.
    override fun onFileSelected(fileUuid: String) {
        val data = Intent()
        data.putExtra("SELECTED_FILE_UUID", fileUuid)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 从搜索页选中文件后直接返回结果
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            val selectedFileUuid = data.getStringExtra("SELECTED_FILE_UUID") ?: ""
            onFileSelected(selectedFileUuid)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun isStatisticsDisabled(): Boolean {
        return true
    }

    companion object {

        /**
         * Request code 6 is the code that EditFileLinkActivity.onActivityResult checks for.
         */
        fun launch(activity: Activity, linkType: String, fileUuid: String) {
            val intent = Intent(activity, SelectLinkFileActivity::class.java)
            intent.putExtra("LINK_TYPE", linkType)
            intent.putExtra("DOC_FILE_UUID", fileUuid)
            activity.startActivityForResult(intent, 6)
        }
    }
}
