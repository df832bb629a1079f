/*
 * Lets the user search the issues of one project by space-separated keywords, limited to a chosen
 * field, and lists the matches. onCreate builds the presenter and asks it to rebuild its issue
 * cache for the project id from the intent; only then are views and listeners wired. Text edits,
 * pull-to-refresh, a field change in the popup and certain results from an opened issue all go
 * through doSearch to the presenter. The presenter answers through the SearchIssueView callbacks,
 * which drive the spinner and the list. A running search is cancelled on destroy and before each
 * refresh or re-search.
 */
package cn.nordalix.house.ui.activity.issue

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.house.R
import cn.nordalix.house.biz.presenter.issue.IssueSearchPresenter
import cn.nordalix.house.biz.presenter.issue.SearchIssuePresenter
import cn.nordalix.house.biz.presenter.issue.SearchIssueView
import cn.nordalix.house.domain.biz.issue.SearchIssueResult
import cn.nordalix.house.ui.adapter.HouseIssueTileAdapter
import cn.nordalix.widget.activity.TitleActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.base.constant.BizConstant

import kotlinx.android.synthetic.main.house_activity_search_issue.*

class SearchIssueActivity : TitleActivity(), SearchIssueView {

    // Assigned in initPresenter, so listeners and onDestroy rely on onCreate having run it before
    // initViews.
    lateinit var mPresenter: IssueSearchPresenter
    private lateinit var adapter: HouseIssueTileAdapter

    // Holds the id of the selected SearchTarget; 0, the first entry of searchTargetData, is used
    // until the user picks another.
    private var searchTarget = 0
    // Cap on rows shown; for example 120 matches show the first 50 plus a hint header.
    private val maxIssueCount = 50
    // Falls back to BizConstant.LONG_INVALID_NUMBER when the caller passed no project id.
    private val projectId by lazy {
        intent.getLongExtra("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
    }
    // An absent extra yields an empty list rather than null.
    private val taskIds by lazy {
        intent.getLongArrayExtra("TASK_ID")?.toList() ?: emptyList()
    }
    // Ids 0 to 4 follow list order and are what reaches the presenter as the search target.
    private val searchTargetData by lazy {
        ArrayList<SearchTarget>().apply {
            add(SearchTarget(0, getString(R.string.all)))
            add(SearchTarget(1, getString(R.string.area)))
            add(SearchTarget(2, getString(R.string.check_item)))
            add(SearchTarget(3, getString(R.string.corrective_person)))
            add(SearchTarget(4, getString(R.string.describe)))
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.house_activity_search_issue)
        setToolbarTitleRes(R.string.search)
        initPresenter()
        initViews()
    }

    override fun onDestroy() {
        // 取消异步查询任务
        mPresenter.cancelSearch()
        super.onDestroy()
    }

    private fun initPresenter() {
        mPresenter = SearchIssuePresenter(this)
        mPresenter.rebuildSearchIssueCache(projectId)
    }

    private fun initViews() {
        adapter = HouseIssueTileAdapter(ArrayList())
        // Request code 106 is the one onActivityResult checks to decide whether to search again.
        adapter.setOnItemClickListener { adapter, view, position ->
            IssueViewActivity.start(
                activity = this@SearchIssueActivity,
                issueUuid = (adapter.getItem(position) as HouseIssue).uuid,
                requestCode = 106
            )
        }

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_list_hint, null)
        adapter.setEmptyView(emptyView)
        // Keeps the empty hint hidden until a non-blank query exists, so the first screen is not
        // labelled as having no results.
        adapter.isUseEmpty = false

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter

        et_text.addTextChangedListener(object : android.text.TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Whitespace-only text counts as empty, so any running search is cancelled and the
                // list cleared instead of searching.
                if (s.trim().isEmpty()) {
                    // 空白内容，清空搜索内容
                    mPresenter.cancelSearch()
                    showSearchResult(null)
                    adapter.isUseEmpty = false
                } else {
                    // 非空白内容，开始搜索
                    doSearch(s.toString())
                    adapter.isUseEmpty = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: android.text.Editable?) {}

        })
        tv_search_target.setOnClickListener {
            showSearchTargetPopup()
        }

        swipe_refresh_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // 下拉刷新时取消搜索任务并重新搜索
                mPresenter.cancelSearch()
                // Uses the trimmed current text, so a refresh repeats the last query with the
                // current search target.
                doSearch(et_text.text?.trim().toString())
            }
        })
    }

    private fun showSearchTargetPopup() {
        // The arrow points up while the popup is open; the dismiss listener turns it back down.
        iv_indicate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_expand_up))

        val contentView = RecyclerView(this)
        contentView.layoutManager = LinearLayoutManager(this)

        val popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A touch outside the popup dismisses it, which also resets the arrow.
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(ll_search_target)
        popupWindow.setOnDismissListener {
            iv_indicate.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_black_expand_down))
        }

        // This local adapter only feeds the popup list; the field adapter still holds the issue
        // results.
        val adapter = object : BaseQuickAdapter<SearchTarget, BaseViewHolder>(R.layout.item_list_only_name, searchTargetData) {
            override fun convert(helper: BaseViewHolder, item: SearchTarget) {
                helper.getView<TextView>(R.id.tv_name).apply {
                    text = item.name
                    setTextColor(ContextCompat.getColor(activityContext, R.color.second_text_color))
                    setBackgroundColor(ContextCompat.getColor(activityContext, R.color.theme_widget_background))
                }
            }

        }
        // Picking a target reruns the search with the current text so the list reflects the new
        // field at once.
        adapter.setOnItemClickListener { adapter, _view, position ->
            val target = adapter.getItem(position) as SearchTarget
            tv_search_target.text = target.name
            searchTarget = target.id
            doSearch(et_text.text?.trim().toString())
            popupWindow.dismiss()
        }
        contentView.adapter = adapter

    }

    private fun doSearch(keys: String) {
        // Splitting on single spaces leaves empty strings for runs of spaces, which the filter
        // drops: "  wall  crack " becomes [wall, crack].
        val keyList = keys.split(" ").filter { it.isNotEmpty() }
        mPresenter.searchIssues(projectId, taskIds, keyList, searchTarget)
    }

    // 更改提示信息，告知用户是否显示数据不全
    private fun showHint(hint: String) {
        // 先清空原来Header
        adapter.removeAllHeaderView()
        // An empty hint only removes the old header, which is how result updates clear the
        // truncation notice.
        if (hint.isNotEmpty()) {
            // 添加提示信息布局
            val textView = TextView(this@SearchIssueActivity)
            textView.gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // These margins are in pixels, not density-independent units.
            params.setMargins(5, 10, 5, 10)
            textView.layoutParams = params

            textView.text = hint
            adapter.addHeaderView(textView)
        }
    }

    // Pairs the id sent to the presenter with the label shown in tv_search_target.
    private class SearchTarget(val id: Int, val name: String)

    // Presenter callback at search start; the spinner stays on until showSearchResult or
    // showSearchError turns it off.
    override fun showSearching() {
        swipe_refresh_layout.isRefreshing = true
    }

    override fun showSearchResult(result: SearchIssueResult?) {
        if (result != null) {
            // Exactly 50 matches are shown in full without a hint; 51 or more are trimmed to the
            // first 50.
            if (result.issues.size <= maxIssueCount) {
                adapter.setNewData(result.issues.toMutableList())
                showHint("")
            } else {
                // 结果大于maxIssueCount，提示用户
                adapter.setNewData(result.issues.subList(0, maxIssueCount).toMutableList())
                showHint(getString(R.string.building_search_issue_max_hint, maxIssueCount))
            }
        } else {
            // result为null时清空数据
            adapter.setNewData(mutableListOf())
            showHint("")
        }
        // Reuses the error callback to stop the spinner after every result, including the null
        // case.
        showSearchError()
    }

    // Only stops the spinner; no message is shown and the current list stays as it was.
    override fun showSearchError() {
        swipe_refresh_layout.isRefreshing = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 106) {
            // Only these three result codes trigger a new search and are passed back; any other
            // code from the issue screen is ignored.
            if (resultCode == 10
                    || resultCode == 11
                    || resultCode == 12) {
                // 重新搜索
                mPresenter.cancelSearch()
                doSearch(et_text.text?.trim().toString())
                // 继续向上一页面返回结果码
                setResult(resultCode)
            }
        }
    }

    companion object {
        /**
         * Task ids travel as a long array, which taskIds turns back into a list; request code 106
         * lets the caller receive the result code set in onActivityResult.
         */
        fun start(activity: Activity, projectId: Long, taskIds: List<Long>) {
            val intent = Intent(activity, SearchIssueActivity::class.java)
            intent.putExtra("PROJECT_ID", projectId)
            intent.putExtra("TASK_ID", taskIds.toLongArray())
            activity.startActivityForResult(intent, 106)
        }
    }
}
