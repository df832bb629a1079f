/*
 * Binds each category score item into a list row: its issue count, a condition hint filled into a
 * string resource, the issue range shown as "min~max", an add-or-deduct label picked by the sign
 * of the score, and the score with two decimals.
 */
package cn.nordalix.polling.adapter;

import android.content.Context;

import cn.nordalix.polling.R;
import cn.nordalix.polling.entity.bo.score.notmeasure.CategoryScoreItemBO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CategoryScoreAdapter extends BaseQuickAdapter<CategoryScoreItemBO, BaseViewHolder> {
    private Context context;

    public CategoryScoreAdapter(Context context, List<CategoryScoreItemBO> data) {
        super(R.layout.polling_item_category_score, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryScoreItemBO item) {
        baseViewHolder.setText(R.id.tv_condition_issue_num, item.getIssueNum() + "");
        baseViewHolder.setText(R.id.tv_condition_hint, context.getString(R.string.polling_condition_issue_num, item.getConditionText()));
        baseViewHolder.setText(R.id.tv_score_range, item.getMinIssueRange() + "~" + item.getMaxIssueRange());
        // Zero is not above zero, so it gets the deduct label: 1.5 shows the add label, while 0
        // and -2 show the deduct label.
        if (item.getScore() > 0f) {
            baseViewHolder.setText(R.id.tv_score_hint, context.getString(R.string.polling_add_score));
        } else {
            baseViewHolder.setText(R.id.tv_score_hint, context.getString(R.string.polling_deduct_score));
        }
        // "#0.00" keeps at least one integer digit and exactly two decimals, so 0.5 shows "0.50"
        // and -3 shows "-3.00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String score = decimalFormat.format(item.getScore());
        baseViewHolder.setText(R.id.tv_deduct_score, score);
    }
}
