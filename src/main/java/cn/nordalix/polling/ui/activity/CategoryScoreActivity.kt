/*
 * Shows the score totals for one category of a polling task. onCreate shows a loading dialog,
 * builds the presenter and an empty list, then asks the presenter for totals for the task and
 * category named in the intent. The presenter answers through showScoreTotal, which fills the two
 * score labels and the list, scrolls back to the top and dismisses the dialog. mPresenter must be
 * assigned before mTask or mCategory is first read, because both lazy values resolve through it.
 */
package cn.nordalix.polling.ui.activity

import android.os.Bundle
import android.view.View
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreItemBO
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreTotalBO
import cn.nordalix.polling.category.CategoryScorePresenter
import cn.nordalix.polling.category.CategoryScorePresenterImpl
import cn.nordalix.polling.category.CategoryScoreView
import cn.nordalix.polling.adapter.CategoryScoreAdapter
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.recyclerview.NoScrollLinearLayoutManager
import kotlinx.android.synthetic.main.polling_activity_category_score.*
import java.text.DecimalFormat

class CategoryScoreActivity : LegacyTitleActivity(), CategoryScoreView {

    lateinit var mPresenter: CategoryScorePresenter

    private lateinit var mScoreAdapter: CategoryScoreAdapter

    /**
     * Resolved once, on first read, from the TASK_ID extra; LONG_INVALID_NUMBER is used when the
     * extra is missing.
     */
    private val mTask: PollingTask by lazy {
        val taskId = intent.getLongExtra("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
        mPresenter.getTask(taskId)!!
    }

    /**
     * A missing extra becomes an empty key.
     */
    private val mCategory: Category by lazy {
        val categoryName = intent.getStringExtra("CATEGORY_KEY") ?: ""
        mPresenter.getCategoryByKey(categoryName)
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_category_score)
        setToolbarTitleRes(R.string.polling_item_score)
        LoadingDialog.getInstance().show(this)
        mPresenter = CategoryScorePresenterImpl(this)
        setupRecyclerView()
        mPresenter.loadScoreTotal(mTask.id, mCategory)
    }

    private fun setupRecyclerView() {
        // The list's own scrolling is turned off; scroll_view is what showScoreTotal moves back to
        // the top.
        val layoutManager = NoScrollLinearLayoutManager(activityContext).apply {
            setScrollEnabled(false)
        }
        rv_list.layoutManager = layoutManager
        // Starts empty; setList in showScoreTotal replaces the items once the totals arrive.
        val items: ArrayList<CategoryScoreItemBO> = ArrayList()
        mScoreAdapter = CategoryScoreAdapter(activityContext, items)
        rv_list.adapter = mScoreAdapter
    }

    override fun showScoreTotal(totalVO: CategoryScoreTotalBO) {
        // Always two decimals and at least one integer digit: 7.5 shows as "7.50" and 0.5 as
        // "0.50".
        val df = DecimalFormat("#0.00")
        tv_base_score.text = df.format(totalVO.baseScore)
        tv_real_score.text = df.format(totalVO.realScore)
        mScoreAdapter.setList(totalVO.items)
        val scrollView = scroll_view
        scrollView.fullScroll(View.FOCUS_UP)
        LoadingDialog.getInstance().dismiss()
    }
}
