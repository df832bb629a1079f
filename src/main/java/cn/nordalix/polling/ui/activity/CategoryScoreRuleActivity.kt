/*
 * Lists the score rules of one category. start passes the category key as the CATEGORY_KEY extra,
 * and setupRuleList reads it back, fetches the rule through the CategoryScoreRuleService that
 * ARouter finds, and binds the rule's details to a private BaseQuickAdapter. When no rule comes
 * back, the list is left without a layout manager or adapter.
 */
package cn.nordalix.polling.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRuleDetail
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.widget.activity.LegacyTitleActivity
import cn.nordalix.widget.recyclerview.NoScrollLinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.polling_activity_category_score_rule.*

class CategoryScoreRuleActivity : LegacyTitleActivity() {

    companion object {

        /**
         * Launches without asking for a result; the key is the only extra this screen reads.
         */
        fun start(activity: Activity, categoryKey: String) {
            val intent = Intent(activity, CategoryScoreRuleActivity::class.java)
            intent.putExtra("CATEGORY_KEY", categoryKey)
            activity.startActivity(intent)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.polling_activity_category_score_rule)
        setToolbarTitleRes(R.string.polling_score_rule)
        setupRuleList()
    }

    private fun setupRuleList() {
        // A missing extra is passed on as an empty key.
        val categoryKey = intent.getStringExtra("CATEGORY_KEY") ?: ""
        val scoreRule = ARouter.getInstance()
                .navigation(CategoryScoreRuleService::class.java)
                .getScoreRule(categoryKey)
        scoreRule ?: return
        val layoutManager = NoScrollLinearLayoutManager(activityContext).apply {
            setScrollEnabled(false)
        }
        rv_list.layoutManager = layoutManager
        val adapter = CategoryScoreRuleAdapter(scoreRule.details)
        rv_list.adapter = adapter
    }

    private class CategoryScoreRuleAdapter : BaseQuickAdapter<PollingCategoryScoreRuleDetail, BaseViewHolder> {

        constructor(layoutResId: Int, data: MutableList<PollingCategoryScoreRuleDetail>) :
                super(layoutResId, data)

        /**
         * Supplies the item layout, so callers pass only the data.
         */
        constructor(data: MutableList<PollingCategoryScoreRuleDetail>) :
                this(R.layout.polling_item_category_score_rule, data)

        override fun convert(baseViewHolder: BaseViewHolder, ruleDetail: PollingCategoryScoreRuleDetail) {
            baseViewHolder.setText(R.id.tv_condition, ruleDetail.condition_text)
            // The minimum goes through toInt(), dropping any fractional part, while the maximum is
            // printed as it is; "~" joins the two.
            baseViewHolder.setText(R.id.tv_score_range, "${ruleDetail.min_issue_num.toInt()}~${ruleDetail.max_issue_num}")
            // Printed as a Float, so a score of 5 reads "5.0".
            baseViewHolder.setText(R.id.tv_score, "${ruleDetail.score.toFloat()}")
        }

    }

}
