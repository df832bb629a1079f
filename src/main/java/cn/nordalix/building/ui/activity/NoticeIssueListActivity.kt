/*
 * Shows the list of notice issues for a statistics id passed in the intent, and reacts to
 * callbacks from NoticeIssuePresenter as its NoticeIssueView. onCreate creates the presenter
 * first, then sets up the list, which starts the load. The presenter reports back through
 * showLoading, hideLoading, showError and showIssueList. The same load, with the same intent
 * values, is repeated when the user retries after an error and after a matching activity result.
 * Tapping a row opens that issue's detail screen.
 */
package cn.nordalix.building.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.building.R
import cn.nordalix.building.biz.helper.ModuleHelper
import cn.nordalix.building.domain.notice.NoticeIssueListItem
import cn.nordalix.building.notice.presenter.NoticeIssuePresenter
import cn.nordalix.building.notice.presenter.NoticeIssuePresenterImpl
import cn.nordalix.building.notice.presenter.NoticeIssueView
import cn.nordalix.building.ui.activity.issue.NoticeIssueDetailActivity
import cn.nordalix.building.ui.adapter.NoticeIssueListAdapter
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.ui.dialog.listener.ConfirmDialogListener
import kotlinx.android.synthetic.main.building_activity_notice_issue_list.*

class NoticeIssueListActivity : TitleActivity(), NoticeIssueView {

    override fun isStatisticsDisabled(): Boolean = false

    // Read lazily on first use; a missing extra becomes an empty string rather than null.
    private val mStatisticsIssueListId: String by lazy {
        intent.getStringExtra("STATISTICS_ISSUE_UUID") ?: ""
    }

    // Falls back to 0 when the extra is absent.
    private val mModuleId: Long by lazy {
        intent.getLongExtra("MODULE_APP_ID", 0)
    }

    private val appName: String by lazy {
        intent.getStringExtra("MODULE_APP_NAME") ?: ""
    }

    private val issueAdapter: NoticeIssueListAdapter = NoticeIssueListAdapter(ArrayList())

    // Must be assigned in initPresenter before initRecyclerView runs, because that method calls
    // load on it.
    lateinit var mPresenter: NoticeIssuePresenter

    // Only set in initEmptyView, which runs before the first load, so showIssueList can use it on
    // an empty result.
    private lateinit var noDataView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.building_activity_notice_issue_list)
        initPresenter()
        initRecyclerView()
    }

    private fun initPresenter() {
        mPresenter = NoticeIssuePresenterImpl(this)
        ModuleHelper.syncAllModules()

    }

    private fun initRecyclerView() {
        setToolbarTitleRes(R.string.building_statistics_issue_list)
        initEmptyView(rv_issue_list)
        rv_issue_list.adapter = issueAdapter
        rv_issue_list.layoutManager = LinearLayoutManager(this)

        // Opens the detail screen using the tapped item's project, task and issue ids plus this
        // screen's module id, with null as the second argument.
        issueAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = issueAdapter.getItem(i)
                NoticeIssueDetailActivity.start(
                        this@NoticeIssueListActivity,
                        null,
                        item.project_id,
                        item.task_id,
                        item.id,
                        mModuleId
                )
            }
        })
        mPresenter.loadStatisticsIssueList(mStatisticsIssueListId, mModuleId, appName)
    }

    private fun initEmptyView(refView: RecyclerView) {
        val inflater = LayoutInflater.from(activityContext)
        // Inflated against the list's parent without attaching, so it gets layout params to
        // override below. The cast throws if the RecyclerView has no ViewGroup parent.
        noDataView = inflater.inflate(R.layout.layout_empty_list_hint, refView.parent as ViewGroup, false)
        noDataView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        noDataView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val hintView = noDataView.findViewById<View>(R.id.tv_hint) as TextView
        hintView.text = resources.getString(R.string.building_notice_issue_list_empty_tip)
    }


    override fun showLoading() {
        LoadingDialog.getInstance().show(this)
    }

    override fun hideLoading() {
        LoadingDialog.getInstance().dismiss()
    }

    // Cancelling the error dialog closes this screen, while confirming repeats the load with the
    // same arguments.
    override fun showError(bizException: BizException) {
        BizExceptionHelper.showExceptionDialog(this, bizException, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                finish()
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                mPresenter.loadStatisticsIssueList(mStatisticsIssueListId, mModuleId, appName)
                dialog.dismiss()
            }
        })
    }

    override fun showIssueList(data: List<NoticeIssueListItem>) {
        if (data.isEmpty()) {
            // An empty result clears the old items and hands over the hint view.
            issueAdapter.setEmptyView(noDataView)
            issueAdapter.setList(data)
        } else {
            issueAdapter.setList(data)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter that this view is being destroyed, after the superclass teardown.
        mPresenter.onEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when request code 13 and result code 10 both match; any other result leaves
        // the list as it is.
        if (requestCode == 13 && resultCode == 10) {
            mPresenter.loadStatisticsIssueList(mStatisticsIssueListId, mModuleId, appName)
        }
    }
}
