/*
 * Shows a paged, searchable list of the child categories under the category key passed in by the
 * launcher, and opens PileColumnIssueListActivity for a tapped entry. onCreate calls
 * loadCategories, which observes the view model's loading flag and then asks it to load categories
 * and check items for the current team, root category and project. When loading turns false, the
 * views are set up and the first page is read from CategoryManager. The paging state (pageNumber
 * and categoryList) is shared by the first load, the load-more listener and the search stream: a
 * fresh load or a new search resets it, and load-more advances it.
 */
package cn.nordalix.collaboration.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.CategoryCheckItemViewModel
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.entity.condition.PileColumnCategory
import cn.nordalix.collaboration.ui.adapter.PreviewCategoryAdapter
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.collaboration_activity_choose_pile_number.*
import java.util.concurrent.TimeUnit

class ChoosePileNumberActivity : BaseTitleActivity() {
    /**
     * The Long extras fall back to 0 when missing, and the String extras fall back to an empty
     * string.
     */
    private val rootCategoryId by lazy {
        intent.getLongExtra("root_category_id", 0L) }
    private val curCategoryKey by lazy { intent.getStringExtra("cur_category_key") ?: "" }
    private val categoryName by lazy { intent.getStringExtra("cur_category_name") ?: "" }
    private val curProjectId by lazy { intent.getLongExtra("cur_project_id", 0L) }
    private val issueGrpId by lazy { intent.getLongExtra("cur_issue_grp_id", 0L) }

    private val checkItemViewModel by lazy {
        ViewModelProviders.of(this).get(CategoryCheckItemViewModel::class.java) }

    /**
     * It is first assigned in the loading observer, after setupViews has registered the load-more
     * listener that appends to it.
     */
    private lateinit var categoryList: List<Category>
    private var rootCategoryIds: LongArray? = null
    /**
     * This is the zero-based page index passed to queryChildren. It is reset to 0 by a fresh load
     * or a new search and incremented once per load-more.
     */
    private var pageNumber = 0
    private val categoryAdapter = PreviewCategoryAdapter()
    /**
     * It stays at the invalid constant unless TeamService reports a current team.
     */
    private var teamId: Long = BizConstant.LONG_INVALID_NUMBER

    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    private var pageSize = 10

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.collaboration_activity_choose_pile_number)
        loadCategories()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    companion object Launcher {
        fun start(activity: Activity, rootCategoryId: Long, curCategoryKey: String,
                  curProjectId: Long, issueGrpId: Long, categoryName: String) {
            val intent = Intent(activity, ChoosePileNumberActivity::class.java)
            val bundle =Bundle()
            bundle.putLong("root_category_id", rootCategoryId)
            bundle.putString("cur_category_key", curCategoryKey)
            bundle.putString("cur_category_name", categoryName)
            bundle.putLong("cur_project_id", curProjectId)
            bundle.putLong("cur_issue_grp_id", issueGrpId)
            intent.putExtras(bundle)
            // The activity is started for a result with request code 10.
            activity.startActivityForResult(intent, 10)
        }
    }

    private fun loadCategories() {
        val currentTeam = teamService.currentTeam
        if (currentTeam != null) {
            teamId = currentTeam.id
        }
        // The single root id is joined with commas for the view model's id-list parameter, so 42
        // becomes "42".
        rootCategoryIds = longArrayOf(rootCategoryId)

        // When the flag is true, the shared loading dialog is shown. Each time it turns false,
        // setupViews runs again and the list restarts at page 0.
        checkItemViewModel.loading.observe(this, Observer {
            if (it) {
                LoadingDialog.getInstance().show(this)
            } else {
                setupViews()
                LoadingDialog.getInstance().dismiss()

                pageNumber = 0
                // The first page is queried with an empty keyword, whatever is in the search box.
                categoryList = CategoryManager.getInstance().queryChildren(curCategoryKey, pageNumber, pageSize, "")
                categoryAdapter.setList(categoryList)
                categoryAdapter.loadMoreModule.loadMoreComplete()
            }
        })

        checkItemViewModel.loadCategoryAndCheckItemsWithJobId(this, teamId,
                if (rootCategoryIds != null) TextUtils.join(",", rootCategoryIds!!.toList()) else null, curProjectId)
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    private fun setupViews() {
        setToolbarTitleText(categoryName)
        rv_category_list.adapter = categoryAdapter
        rv_category_list.layoutManager = LinearLayoutManager(this)

        // The tapped item's id, key and name become a PileColumnCategory for the issue list, which
        // is opened with the team, project and issue group passed in.
        categoryAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val category = categoryAdapter.getItem(position)
            val pileColumnCategory = PileColumnCategory(category.id, category.key,
                    category.name)
            PileColumnIssueListActivity.start(this, teamId,
                    curProjectId, pileColumnCategory, issueGrpId, true)
        })

        categoryAdapter.loadMoreModule.setOnLoadMoreListener(OnLoadMoreListener {
            // The page number is incremented before the query, so the first load-more asks for
            // page 1 using the current search text.
            pageNumber += 1
            val keyword = et_search?.text?.toString()
            val nextPageDataList = CategoryManager.getInstance()
                    .queryChildren(curCategoryKey, pageNumber, pageSize, keyword)

            categoryAdapter.loadMoreModule.loadMoreComplete()
            categoryList = categoryList + nextPageDataList
            categoryAdapter.addData(nextPageDataList)
            categoryAdapter.notifyDataSetChanged()
            // An empty page means there is nothing more to load
            if (nextPageDataList.size == 0) {
                categoryAdapter.loadMoreModule.loadMoreEnd(true)
            }
        })

        // The breadcrumb shows a fixed root label followed by the category name, with clicks
        // disabled.
        crumb_view.visibility = View.VISIBLE
        crumb_view.addItem(getString(R.string.collaboration_root_category_first_node))
        crumb_view.addItem(categoryName)
        crumb_view.disableClick = true

        btn_select_this_root_category.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The search box emits only after the first edit, and throttleLast passes on the latest
        // text once per 600 ms window. The text is mapped to a String on the io scheduler and
        // queried back on the main thread. bindToLifecycle has rxlifecycle dispose the
        // subscription made on each resume.
        RxTextView.textChanges(et_search).skipInitialValue().subscribeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this).throttleLast(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io()).switchMap(KeywordMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    // Paging restarts for the new keyword, so a later load-more asks for page 1 of
                    // its results.
                    pageNumber = 0
                    categoryList = CategoryManager.getInstance().queryChildren(curCategoryKey, pageNumber, pageSize, it)
                    categoryAdapter.setList(categoryList)
                    categoryAdapter.loadMoreModule.loadMoreComplete()
                }, ErrorHandler)
    }
}
