/*
 * Renders a tree of quality-category statistics as a flat list, one row per node with its one-pass
 * rate, its name, its type tags and an expand indicator. Expansion does not happen here: a tap on
 * the indicator calls the OnCategoryActionListener to expand, collapse or load children, and the
 * caller changes the list. A tap on the row card opens StatisticsAreaDetailActivity for that
 * category. setPassRateThreshold and setListener should be called before rows bind, since convert
 * and the click handlers read both.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.statistics.QualityCategoryStat;
import cn.nordalix.keyprocedure.ui.activity.biz.StatisticsAreaDetailActivity;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class StatCategoryTreeAdapter extends BaseQuickAdapter<QualityCategoryStat, BaseViewHolder> {
    private Context context;
    /**
     * Rates strictly below this value are highlighted; it stays 0 until setPassRateThreshold is
     * called, so by default no non-negative rate is highlighted.
     */
    private double passRateThreshold;
    private OnCategoryActionListener listener;

    private StatCategoryTreeAdapter(int layoutResId, List<QualityCategoryStat> data) {
        super(layoutResId, data);
    }

    public StatCategoryTreeAdapter(Context context, List<QualityCategoryStat> data) {
        this(R.layout.keyprocedure_item_process_mutil_expandable, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QualityCategoryStat item) {
        double passRate = item.getTaskOnePassRate();
        if (passRate < passRateThreshold) {
            helper.setTextColor(R.id.tv_one_pass, context.getResources().getColor(R.color.keyprocedure_statistics_value_highlight));
        } else {
            helper.setTextColor(R.id.tv_one_pass, context.getResources().getColor(R.color.second_text_color));
        }
        // The rate is a fraction shown as a percentage with two decimals, so 0.8567 becomes
        // "85.67%". String.format uses the default locale, so the decimal separator can vary.
        helper.setText(R.id.tv_one_pass, String.format("%.2f", passRate * 100) + "%");
        helper.setText(R.id.tv_desc, item.getCategoryName());
        int level = item.getLevel();
        TextView desc = helper.getView(R.id.tv_desc);
        TextPaint tp = desc.getPaint();
        // Only top-level rows are bold; the flag is reset on the other levels because row views
        // are recycled.
        if (level == 0) {
            tp.setFakeBoldText(true);//设置粗体
        } else {
            tp.setFakeBoldText(false);
        }
        // Levels 0 to 4 each get their own colour, and deeper levels reuse the level5 colour; leaf
        // rows are recoloured below.
        switch (level) {
            case 0:
                desc.setTextColor(context.getResources().getColor(R.color.keyprocedure_tree_level1));
                break;
            case 1:
                helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_level2));
                break;
            case 2:
                helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_level3));
                break;
            case 3:
                helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_level4));
                break;
            case 4:
                helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_level5));
                break;
            default:
                helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_level5));
                break;

        }
        // The leaf colour is applied after the level colour, so it wins for any row without
        // children, whatever its level.
        if (item.isHasSub()) {
            helper.setGone(R.id.iv_indicator, false);
        } else {
            helper.setGone(R.id.iv_indicator, true);
            helper.setTextColor(R.id.tv_desc, context.getResources().getColor(R.color.keyprocedure_tree_leaf));
        }
        if (item.isExpanded()) {
            helper.setImageDrawable(R.id.iv_indicator, context.getResources().getDrawable(R.drawable.ic_expandup1));
        } else {
            helper.setImageDrawable(R.id.iv_indicator, context.getResources().getDrawable(R.drawable.ic_expanddown1));
        }
        // The FIGURE tag drives tv1 and the KEY tag drives tv2; a null or empty type list hides
        // both.
        List<String> categoryTyps = item.getCategoryTyps();
        if (!ListUtils.isEmpty(categoryTyps)) {
            if (categoryTyps.contains("FIGURE")) {
                helper.setGone(R.id.tv1, false);
            } else {
                helper.setGone(R.id.tv1, true);
            }
            if (categoryTyps.contains("KEY")) {
                helper.setGone(R.id.tv2, false);
            } else {
                helper.setGone(R.id.tv2, true);
            }
        } else {
            helper.setGone(R.id.tv1, true);
            helper.setGone(R.id.tv2, true);
        }
        View indicatorView = helper.getView(R.id.iv_indicator);
        indicatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener == null) {
                    return;
                }
                // The icon is changed right in the click because the listener may not rebind this
                // row; with no listener set, the tap does nothing, the icon included.
                if (item.isExpanded()) {
                    listener.onCollapse(item);
                    helper.setImageDrawable(R.id.iv_indicator, context.getResources().getDrawable(R.drawable.ic_expanddown1));
                } else {
                    helper.setImageDrawable(R.id.iv_indicator, context.getResources().getDrawable(R.drawable.ic_expandup1));
                    // Children already held in subItems are expanded as they are; otherwise the
                    // listener is asked to load them.
                    if (!ListUtils.isEmpty(item.getSubItems())) {
                        listener.onExpand(item);
                    } else {
                        listener.onLoadChildren(item);
                    }
                }
            }
        });
        View container = helper.getView(R.id.card_desc);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatisticsAreaDetailActivity.start(context, item.getCategoryKey(), item.getCategoryName());
            }
        });

    }

    public void setPassRateThreshold(double passRateThreshold) {
        this.passRateThreshold = passRateThreshold;
    }

    public void setListener(OnCategoryActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the indicator tap: onCollapse when the row is expanded, onExpand when children
     * are present and onLoadChildren when they are not.
     */
    public interface OnCategoryActionListener {
        void onExpand(QualityCategoryStat pItem);

        void onCollapse(QualityCategoryStat pItem);

        void onLoadChildren(QualityCategoryStat pItem);
    }

}
