/*
 * Shows the file list for one file tag, fed by the activity-scoped MainViewModel, and lets the
 * user open files, step into directories, pick a file for the host, or change a file's keep-sync
 * setting. Arguments built by newArguments or newSelectArguments are read in onCreateView.
 * onViewCreated then wires the adapter and subscribes to one of three LiveData lists, chosen by
 * the tag's numeric type. The clickedPosition field ties a click to later callbacks:
 * onActivityResult reloads that row through the presenter, and showFile writes a file back into
 * the same adapter slot. Sync changes go through DocumentSyncConfigService, and each is followed
 * by a call into the sync service.
 */
package cn.nordalix.document.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.document.R
import cn.nordalix.document.adapter.FileListAdapter
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.document.biz.service.DocumentSyncConfigService
import cn.nordalix.document.biz.vm.MainViewModel
import cn.nordalix.document.file.delete.FilePresenter
import cn.nordalix.document.file.delete.FilePresenterImpl
import cn.nordalix.document.file.delete.FileView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Acts as the FileView handed to FilePresenterImpl, supplying the loading dialog and the showFile
 * row update.
 */
class DocumentFileListFragment : BaseFragment(), FileView {

    /**
     * Obtained from the host activity's ViewModel store, so fragments of the same activity share
     * one instance. It is lazy so that activity is not read before the fragment is attached.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }
    /**
     * Default used when the argument is missing; fileTagToType also maps unknown tags to 5.
     */
    private var fileTagType = "DOCUMENT"
    /**
     * When true, tapping a file reports its uuid to the host instead of opening it, and the
     * per-row more icon is hidden.
     */
    private var forSelect: Boolean = false
    /**
     * Only when true can an empty list show the refresh hint.
     */
    private var showRefreshHint: Boolean = false
    private val adapter = FileListAdapter(mutableListOf())
    /**
     * Adapter position of the last file opened or whose more menu was used, and null before any
     * such click.
     */
    private var clickedPosition: Int? = null
    /**
     * Assigned in initArguments, so it cannot be used before onCreateView has run.
     */
    lateinit var mPresenter: FilePresenter
    /**
     * Resolved through ARouter when the fragment is constructed; all sync writes in this class go
     * through this instance.
     */
    private val syncConfigService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentSyncConfigService::class.java)

    private fun initArguments() {
        // A missing key falls back to DOCUMENT and false; the !! requires an arguments Bundle to
        // be set at all.
        fileTagType = arguments?.getString(ARG_FILE_TAG_TYPE, "DOCUMENT")!!
        forSelect = arguments?.getBoolean(ARG_IS_FOR_SELECT, false)!!
        showRefreshHint = arguments?.getBoolean(ARG_IS_SHOW_REFRESH_HINT, false)!!
        mPresenter = FilePresenterImpl(this)
    }

    private fun initViews() {
        // view!! holds only because this runs from onViewCreated.
        val rvDocumentFileList = view!!.findViewById<RecyclerView>(R.id.rv_document_file_list)

        rvDocumentFileList.layoutManager = LinearLayoutManager(context)
        rvDocumentFileList.adapter = adapter
        rvDocumentFileList.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val file = adapter.getItem(position) as DocumentFile
                // Directories are passed to the view model's selectFile instead of being opened.
                if (file.is_dir) {
                    mainViewModel.selectFile(file)
                } else {
                    if (forSelect) {
                        // If the host does not implement FileSelectListener, a tap in select mode
                        // does nothing.
                        if (activity is FileSelectListener) {
                            (activity as FileSelectListener).onFileSelected(file.file_uuid)
                        }
                    } else {
                        DocumentOpenHelper.openDocument(activity!!, file)
                        // Remembered so that onActivityResult can reload this row.
                        clickedPosition = position
                    }
                }
            }
        })
        adapter.addChildClickViewIds(R.id.iv_file_more)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_file_more) {
                    val file = adapter.data[position] as DocumentFile
                    showFileOperationDialog(file)
                    // The dialog callbacks run after this assignment, so they see the position of
                    // this row.
                    clickedPosition = position
                }
            }
        })
        // In select mode this hides the more icon, so the operation dialog cannot be reached.
        adapter.setMoreIconEnabled(!forSelect)
        view!!.findViewById<View>(R.id.view_empty_data_hint)
                .findViewById<TextView>(R.id.tv_hint).text = resources.getString(R.string.doc_empty_file_list_refresh_hint,
                ServerConfigHelper.getServiceHost().removePrefix("https://"))

        // 5: 文档，10: 表格，15: 模型
        when (fileTagToType(fileTagType)) {
            // Each type observes its own LiveData bound to viewLifecycleOwner, so updates stop
            // when the view is destroyed. For example, tag SHEET maps to 10 and observes
            // getRecentFiles. No other branch is needed because fileTagToType returns only 5, 10
            // or 15.
            5 -> mainViewModel.getRecentFilesShort().observe(viewLifecycleOwner, object : Observer<List<DocumentFile>> {
                override fun onChanged(list: List<DocumentFile>?) {
                    // Each emission replaces the whole list, and the empty hint is recomputed from
                    // the same list.
                    adapter.setList(list)
                    updateEmptyHint(list)
                }
            })

            10 -> mainViewModel.getRecentFiles().observe(viewLifecycleOwner, object : Observer<List<DocumentFile>> {
                override fun onChanged(list: List<DocumentFile>?) {
                    adapter.setList(list)
                    updateEmptyHint(list)
                }
            })


            15 -> mainViewModel.getRecentFilesLong().observe(viewLifecycleOwner, object : Observer<List<DocumentFile>> {
                override fun onChanged(list: List<DocumentFile>?) {
                    adapter.setList(list)
                    updateEmptyHint(list)
                }
            })
        }
    }

    private fun runCheckUpdatePlan() {
        // Runs cancelSync with argument 5 inside the sync service through SyncConnection;
        // context!! requires the fragment to be attached.
        SyncConnection.runInSyncService(context!!) { cancelSync(5) }
    }

    private fun updateEmptyHint(list: List<DocumentFile>?) {
        // Uses GONE rather than INVISIBLE so the hint takes no space when hidden.
        view!!.findViewById<View>(R.id.view_empty_data_hint).visibility = if (showRefreshHint && ListUtils.isEmpty(list)) View.VISIBLE else View.GONE
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showLoading() {
        // Uses the shared LoadingDialog instance, so hideLoading dismisses what this shows.
        LoadingDialog.getInstance().showWithResource(context, R.string.operating, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that match DocumentOpenHelper's mark type reload the row clicked last.
        if (DocumentOpenHelper.isMarkTypeMatch(requestCode, resultCode)) {
            clickedPosition?.let {
                mPresenter.loadFile(adapter.getItem(it)!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments and the presenter are set before inflation, so initViews can rely on them in
        // onViewCreated.
        initArguments()
        return inflater.inflate(R.layout.doc_fragment_document_file_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun showFileOperationDialog(file: DocumentFile) {
        val service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(DocumentSyncConfigService::class.java)
        // A null config means this file has no keep-sync entry of its own.
        val syncConfig = service.getConfig(file.file_uuid)

        // Builds a sheet with a single item whose text depends on the current sync setting.
        val builder = com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListBuilder(activity)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
        // 1: 保持同步，2: 上级目录已设置保持同步
        if (syncConfig == null) {
            builder.addItem(R.string.doc_file_operation_set_keep_sync)
        } else if (syncConfig.sync_setting == 1) {
            builder.addItem(R.string.doc_file_operation_cancel_keep_sync)
        } else if (syncConfig.sync_setting == 2) {
            builder.addItem(R.string.doc_file_operation_parent_dir_already_set_keep_sync)

            // For setting 2 the item is greyed out and tapping it keeps the sheet open while the
            // toast below is shown.
            builder.setItemTextColorResource(0, R.color.tab_unselect_text_color)
            builder.setItemClickDismissEnable(false)
        }

        builder.setOnItemClickListener { dialog, view, position ->
            // 目前仅支持设置保持同步
            if (position == 0) {
                // Directories are marked together with their children, while plain files only
                // enable their own sync. In both cases the sync service is called afterwards.
                if (syncConfig == null) {
                    if (file.is_dir) {
                        syncConfigService.markSyncWithChildren(file.file_uuid)
                    } else {
                        syncConfigService.enableSync(file.file_uuid)
                    }
                    runCheckUpdatePlan()
                } else {
                    if (syncConfig.sync_setting == 1) {
                        // Cancelling keep-sync takes two confirmations: this dialog, then the
                        // clear-cache question.
                        showCancelKeepSyncDialog(file)
                    } else if (syncConfig.sync_setting == 2) {
                        ToastUtil.showToast(context, R.string.doc_file_operation_parent_dir_already_set_keep_sync_toast_hint)
                    }
                }
            }
        }
        builder.create().show()
    }

    private fun showClearCacheDialog(file: DocumentFile) {
        val listener = DialogInterface.OnClickListener { di, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mPresenter.deleteFile(this, file)
                clickedPosition?.let { mPresenter.loadFile(adapter.getItem(it)!!) } //刷新文件列表，更新菜单
            }
            // Runs for either button, so keep-sync is cancelled even when the cache is kept.
            mPresenter.updateSyncConfig(file)
            runCheckUpdatePlan()
        }

        val builder = AlertDialog.Builder(context!!)
        // Not cancelable, so the dialog can only close through a button and the listener always
        // runs.
        builder.setCancelable(false)
                .setMessage(R.string.doc_clear_file_cache_dialog_message)
                .setNegativeButton(R.string.cancel, listener)
                .setPositiveButton(R.string.ok, listener)
                .show()
    }

    private fun showCancelKeepSyncDialog(file: DocumentFile) {
        val builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false)
                .setMessage(R.string.doc_confirm_cancel_keep_sync_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { di, which -> showClearCacheDialog(file) }
                .show()
    }

    override fun showFile(documentFile: DocumentFile) {
        // Replaces the row at clickedPosition; if no row has been clicked yet, nothing happens.
        clickedPosition?.let { adapter.setData(it, documentFile) }
    }

    /**
     * Implemented by a host activity that opens this fragment with newSelectArguments.
     */
    interface FileSelectListener {
        fun onFileSelected(fileUuid: String)
    }

    companion object {
        private const val ARG_FILE_TAG_TYPE = "FILE_TAG_TYPE"
        private const val ARG_IS_FOR_SELECT = "ARG_IS_FOR_SELECT"
        private const val ARG_IS_SHOW_REFRESH_HINT = "ARG_IS_SHOW_REFRESH_HINT"

        /**
         * Gives Java callers a one-argument form with showRefreshHint set to false.
         * ARG_IS_FOR_SELECT is left unset, and initArguments reads a missing value as false.
         */
        @JvmOverloads
        fun newArguments(fileTagType: String, showRefreshHint: Boolean = false): Bundle {
            return Bundle().apply {
                this.putString(ARG_FILE_TAG_TYPE, fileTagType)
                this.putBoolean(ARG_IS_SHOW_REFRESH_HINT, showRefreshHint)
            }
        }

        fun newSelectArguments(fileTagType: String): Bundle {
            // Select lists never show the refresh hint, because newArguments defaults it to false
            // here.
            return newArguments(fileTagType).apply {
                this.putBoolean(ARG_IS_FOR_SELECT, true)
            }
        }

        /**
         * Reverses fileTagToType for 5, 10 and 15, but unknown input is treated differently:
         * typeToFileTag(7) gives SHEET, while fileTagToType("X") gives 5, which is DOCUMENT.
         */
        fun typeToFileTag(type: Int): String {
            return when (type) {
                10 -> "SHEET"
                15 -> "MODEL"
                5 -> "DOCUMENT"
                else -> "SHEET"
            }
        }

        /**
         * A null tag also falls through to 5.
         */
        fun fileTagToType(fileTag: String?): Int {
            return when (fileTag) {
                "SHEET" -> 10
                "MODEL" -> 15
                "DOCUMENT" -> 5
                else -> 5
            }
        }
    }
}
