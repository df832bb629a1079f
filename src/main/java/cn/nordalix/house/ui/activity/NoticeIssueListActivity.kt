/*
 * Lists the issues behind one statistics entry, using the uuid, module id and app name taken from
 * the launching intent. NoticeIssueListPresenterImpl loads the list and reports back through the
 * NoticeIssueListView methods: progress, the finished list or an error. The same sync runs on
 * start, after a matching activity result and when the user retries from the error dialog. Tapping
 * a row opens NoticeIssueViewActivity for that issue.
 */
package cn.nordalix.house.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.ModuleHelper
import cn.nordalix.house.biz.presenter.notice.NoticeIssueActionPresenter
import cn.nordalix.house.biz.presenter.notice.NoticeIssueListPresenterImpl
import cn.nordalix.house.biz.presenter.notice.NoticeIssueListView
import cn.nordalix.house.domain.notice.NoticeIssueListItem
import cn.nordalix.house.ui.activity.issue.NoticeIssueViewActivity
import cn.nordalix.house.ui.adapter.NoticeIssueAdapter
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.dialog.LoadingDialog

import kotlinx.android.synthetic.main.house_activity_notice_issue_list.*

class NoticeIssueListActivity : TitleActivity(), NoticeIssueListView {

    // These values are read lazily on first use; a missing string becomes empty and a missing
    // module id becomes 0.
    private val mStatisticsIssueListId: String by lazy { intent.getStringExtra("STATISTICS_ISSUE_UUID")
            ?: "" }
    private val mModuleId: Long by lazy { intent.getLongExtra("MODULE_APP_ID", 0) }
    private val appName: String by lazy { intent.getStringExtra("MODULE_APP_NAME") ?: "" }

    // Starts empty, and each successful sync replaces its whole content through setList.
    private val adapter = NoticeIssueAdapter(ArrayList<NoticeIssueListItem>())

    // This must be set in initPresenter before initRecyclerView starts the first sync, which is
    // why onCreate calls them in that order.
    lateinit var mPresenter: NoticeIssueActionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_notice_issue_list)
        initPresenter()
        initRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 106 with result code 10 reloads the list; every other result is
        // ignored.
        if (requestCode == 106 && resultCode == 10) {
            mPresenter.syncNoticeIssue(mStatisticsIssueListId, mModuleId, appName)
        }
    }

    private fun initRecyclerView() {
        setToolbarTitleRes(R.string.building_statistics_issue_list)
        rv_issue_list.adapter = adapter
        rv_issue_list.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The item is assumed non-null, so a click position outside the list would throw.
            NoticeIssueViewActivity.start(this, item!!.project_id, item.task_id, item
                    .id, mModuleId, item.permission_status)
        }
        mPresenter.syncNoticeIssue(mStatisticsIssueListId, mModuleId, appName)
    }

    private fun initPresenter() {
        mPresenter = NoticeIssueListPresenterImpl(this)
        ModuleHelper.initModule(this)
    }

    override fun showNoticeIssueList(data: List<NoticeIssueListItem>) {
        adapter.setList(data)
    }

    override fun showProgress() {
        // The shared LoadingDialog instance is shown here and dismissed in hideProgress.
        LoadingDialog.getInstance().show(this)
    }

    override fun hideProgress() {
        LoadingDialog.getInstance().dismiss()
    }

    override fun showError(bizException: BizException) {
        // Cancel closes the whole screen, and confirm retries the same sync with the same three
        // values.
        BizExceptionHelper.showExceptionDialog(this, bizException, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                finish()
                dialog.dismiss()
            }
            override fun onConfirm(dialog: DialogInterface) {
                mPresenter.syncNoticeIssue(mStatisticsIssueListId, mModuleId, appName)
                dialog.dismiss()
            }
        })
    }

    // Returns false, so statistics stay enabled for this screen.
    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
