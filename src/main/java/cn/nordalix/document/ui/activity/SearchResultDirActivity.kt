/*
 * Shows one directory chosen from search results, reusing DocumentFileListFragment for the listing
 * and MainViewModel to track which directory is current. The starting directory is looked up by
 * uuid, and if it is not found the screen shows a toast and closes. Every change of the view
 * model's selected file retitles the toolbar and reloads the recent files. Back walks up to the
 * parent until the starting directory is reached. In select mode, a picked file's uuid returns to
 * the caller with RESULT_OK.
 */
package cn.nordalix.document.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.bizbase.util.replaceFragmentInActivity
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.vm.MainViewModel
import cn.nordalix.document.ui.fragment.DocumentFileListFragment
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

class SearchResultDirActivity : TitleActivity(), DocumentFileListFragment.FileSelectListener {

    companion object {
        fun start(context: Context, projectId: Long, dirUuid: String) {
            val intent = Intent(context, SearchResultDirActivity::class.java)
            val args = buildArgs(projectId, dirUuid)
            intent.putExtras(args)
            context.startActivity(intent)
        }

        /**
         * Request code 7 matches the check in SearchFileActivity.onActivityResult, which forwards
         * the picked uuid.
         */
        fun startForResult(activity: Activity, projectId: Long, dirUuid: String) {
            val args = buildArgs(projectId, dirUuid)
            args.putBoolean("IS_FOR_SELECT_RESULT", true)
            val intent = Intent(activity, SearchResultDirActivity::class.java)
            intent.putExtras(args)
            activity.startActivityForResult(intent, 7)
        }

        private fun buildArgs(projectId: Long, dirUuid: String): Bundle {
            return Bundle().apply {
                putLong("PROJECT_ID", projectId)
                putString("DOC_FILE_UUID", dirUuid)
            }
        }
    }

    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private lateinit var originalDirUuid: String
    private var isForSelectResult = false
    /**
     * Created on first use and scoped to this activity by ViewModelProviders, so every access
     * returns the same instance.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(this).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_search_result_dir)
        readIntentExtras()
        loadDirectory()
    }

    private fun readIntentExtras() {
        intent.run {
            projectId = getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
            originalDirUuid = getStringExtra("DOC_FILE_UUID") ?: ""
            isForSelectResult = getBooleanExtra("IS_FOR_SELECT_RESULT", false)
        }
    }

    private fun loadDirectory() {
        val documentFileService = ARouter.getInstance().navigation(DocumentFileService::class.java)
        documentFileService.findByUuid(originalDirUuid)?.let { dirFile ->
            setToolbarTitleText(dirFile.file_name)
            // The fragment's tag comes from the directory's own classify value, so the listing
            // matches that category.
            val fileTag = DocumentFileListFragment.typeToFileTag(dirFile.file_classify)
            val fragment = DocumentFileListFragment()
            if (isForSelectResult) {
                fragment.arguments = DocumentFileListFragment.newSelectArguments(fileTag)
            } else {
                fragment.arguments = DocumentFileListFragment.newArguments(fileTag)
            }
            // The order matters: the fragment is placed, the project is selected, and the observer
            // is attached before selectFile, so the first selection already reaches
            // onCurrentDirChanged.
            replaceFragmentInActivity(fragment, R.id.fl_fragment_container)
            mainViewModel.selectProject(projectId)
            mainViewModel.getSelectedFile().observe(this, Observer { onCurrentDirChanged(it) })
            mainViewModel.selectFile(dirFile)
        } ?: run {
            ToastUtil.showToast(this, R.string.doc_file_not_exist)
            finish()
            return
        }
    }

    /**
     * Null selections are ignored, leaving the title and the list as they were.
     */
    private fun onCurrentDirChanged(dirFile: DocumentFile?) {
        dirFile?.let {
            setToolbarTitleText(it.file_name)
            mainViewModel.loadRecentFiles()
        }
    }

    override fun onBackPressed() {
        mainViewModel.getSelectedFile().value?.let {
            // For example, starting at A and opening A/B, the first back press selects B's parent
            // A, and the second finds A's uuid equal to the original and closes the screen. If the
            // parent lookup returns null, null is selected and the next back press closes.
            if (it.file_uuid != originalDirUuid) {
                val documentFileService = ARouter.getInstance().navigation(DocumentFileService::class.java)
                mainViewModel.selectFile(
                        documentFileService.findByUuid(it.parent_file_uuid))
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * FileSelectListener callback that ends the screen with the picked uuid under
     * "SELECTED_FILE_UUID", the key the caller reads.
     */
    override fun onFileSelected(fileUuid: String) {
        val intent = Intent().apply {
            putExtra("SELECTED_FILE_UUID", fileUuid)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isStatisticsDisabled() = true
}
