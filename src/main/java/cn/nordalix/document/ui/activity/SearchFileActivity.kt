/*
 * Searches a project's documents as the user types, lists the matches, and either opens a tapped
 * file or, when started for a result, returns the chosen file's uuid to the caller. The companion
 * helpers pack the launch arguments, and onCreate reads them back before building the list and the
 * search stream. Text changes are throttled, searched through the presenter off the main thread,
 * and delivered to the adapter on the main thread. Directories open in SearchResultDirActivity; in
 * select mode, its pick returns through onActivityResult and is passed on to this screen's own
 * caller.
 */
package cn.nordalix.document.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.R
import cn.nordalix.document.biz.helper.DocumentOpenHelper
import cn.nordalix.document.biz.presenter.search.SearchFileContract
import cn.nordalix.document.biz.presenter.search.SearchFilePresenter
import cn.nordalix.document.biz.presenter.search.SearchFileView
import cn.nordalix.document.adapter.FileSearchResultAdapter
import cn.nordalix.widget.activity.BaseActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.doc_activity_search_file.*
import java.util.concurrent.TimeUnit

class SearchFileActivity : BaseActivity(), SearchFileView {

    companion object {

        fun start(context: Context, projectId: Long, fileClassify: Int, parentUuid: String) {
            val intent = Intent(context, SearchFileActivity::class.java)
            val args = buildArgs(projectId, fileClassify, parentUuid)
            intent.putExtras(args)
            context.startActivity(intent)
        }

        /**
         * Adds the select-mode flag and uses request code 7, the same code onActivityResult checks
         * when a nested directory pick comes back.
         */
        fun startForResult(activity: Activity, projectId: Long, fileClassify: Int, parentUuid: String) {
            val args = buildArgs(projectId, fileClassify, parentUuid)
            args.putBoolean("IS_FOR_SELECT_RESULT", true)
            val intent = Intent(activity, SearchFileActivity::class.java)
            intent.putExtras(args)
            activity.startActivityForResult(intent, 7)
        }

        /**
         * These keys must match the ones read in readIntentExtras; the parent uuid travels under
         * "DOC_FILE_UUID".
         */
        private fun buildArgs(projectId: Long, fileClassify: Int, parentUuid: String): Bundle {
            return Bundle().apply {
                putLong("PROJECT_ID", projectId)
                putInt("FILE_CLASSIFY", fileClassify)
                putString("DOC_FILE_UUID", parentUuid)
            }
        }
    }

    lateinit var presenter: SearchFileContract
    private val adapter = FileSearchResultAdapter(arrayListOf())
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    /**
     * 10 is also the fallback readIntentExtras uses when the extra is missing.
     */
    private var fileClassify: Int = 10
    private lateinit var parentUuid: String
    private var isForSelectResult = false
    /**
     * Adapter position of the last file opened in browse mode; it stays null until then and is
     * only set on that path.
     */
    private var selectedPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_activity_search_file)
        // The presenter must exist before initRecyclerView, because the search stream subscribed
        // there calls presenter.searchFiles.
        presenter = SearchFilePresenter(this)
        readIntentExtras()
        initRecyclerView()
    }

    private fun readIntentExtras() {
        intent.run {
            projectId = getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
            fileClassify = getIntExtra("FILE_CLASSIFY", 10)
            // A missing uuid becomes an empty string, so the lateinit field is always initialized.
            parentUuid = getStringExtra("DOC_FILE_UUID") ?: ""
            isForSelectResult = getBooleanExtra("IS_FOR_SELECT_RESULT", false)
        }
    }

    private fun initRecyclerView() {
        rv_search_result_list.layoutManager = LinearLayoutManager(this)
        rv_search_result_list.adapter = adapter
        rv_search_result_list.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        adapter.setOnItemClickListener { adapter, _, position ->
            KeyboardUtils.hideSoftInput(this, rv_search_result_list)
            val file = adapter.getItem(position) as DocumentFile
            // There are four outcomes. In select mode, a directory opens a nested picker whose
            // answer arrives in onActivityResult, and a file ends this screen with its uuid. In
            // browse mode, directories are browsed and files are opened.
            if (isForSelectResult) {
                if (file.is_dir) {
                    SearchResultDirActivity.startForResult(this, projectId, file.file_uuid)
                } else {
                    returnSelectedFileAndFinish(file.file_uuid)
                }
            } else {
                if (file.is_dir) {
                    SearchResultDirActivity.start(this, projectId, file.file_uuid)
                } else {
                    DocumentOpenHelper.openDocument(this, file)
                    // The position is saved so that onActivityResult and showFile can address this
                    // row later.
                    selectedPosition = position
                }
            }
        }
        // 搜索相关
        RxTextView.textChanges(et_search)
                .subscribeOn(AndroidSchedulers.mainThread())
                .throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap {
                    // searchFiles is evaluated when this lambda runs, on the io scheduler set
                    // above. switchMap keeps only the newest query's emission, and throttleLast
                    // passes at most one text per 600 ms window, so typing "a", "ab" and "abc"
                    // within one window searches only "abc".
                    Observable.just(presenter.searchFiles(projectId, fileClassify, parentUuid, it.toString()))
                            .subscribeOn(Schedulers.newThread())
                }.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : Observer<List<DocumentFile>> {
                    // Runs on the main thread because of the observeOn just above.
                    override fun onNext(resultList: List<DocumentFile>) {
                        showSearchResult(resultList)
                    }

                    // Errors are only printed, and after onError the stream is finished, so later
                    // typing starts no new searches.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        // Cancel goes through onBackPressed, which also hides the keyboard.
        tv_cancel_search.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When a file opened from this screen reports back with a matching mark type, the file at
        // the remembered row is handed to presenter.openFile; getItem is asserted non-null.
        if (DocumentOpenHelper.isMarkTypeMatch(requestCode, resultCode)) {
            selectedPosition?.let {
                presenter.openFile(adapter.getItem(it)!!)
            }
        }
        // Code 7 with RESULT_OK means the nested directory screen picked a file. Its uuid, or an
        // empty string if the extra is missing, is relayed so the original caller receives it.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK
                && data != null) {
            val selectedFileUuid = data.getStringExtra("SELECTED_FILE_UUID") ?: ""
            returnSelectedFileAndFinish(selectedFileUuid)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this, rv_search_result_list)
    }

    fun showSearchResult(resultList: List<DocumentFile>) {
        adapter.setList(resultList)
    }

    /**
     * Presenter callback that swaps the updated file into the remembered row; it does nothing if
     * no file has been opened.
     */
    override fun showFile(documentFile: DocumentFile) {
        selectedPosition?.let {
            adapter.setData(it, documentFile)
        }
    }

    /**
     * Uses the same "SELECTED_FILE_UUID" key that onActivityResult reads, so results from nested
     * screens and from this one share one format.
     */
    private fun returnSelectedFileAndFinish(selectedFileUuid: String) {
        val intent = Intent().apply {
            putExtra("SELECTED_FILE_UUID", selectedFileUuid)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isStatisticsDisabled() = false
}
