/*
 * Draws a horizontal bar chart in which each row has three values scaled against a shared maximum,
 * with four ruler labels marking quarters of that maximum. setData derives the maximum from the
 * largest value, copies the entries into the adapter and labels the rulers. Rows are bound using
 * the scaleMax in force at bind time, and clear empties both the rulers and the rows.
 */
package cn.nordalix.building.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;
import cn.nordalix.building.domain.biz.BarChartEntry;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CustomHorizonBarChart extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private TextView ruler1Text;
    private TextView ruler2Text;
    private TextView ruler3Text;
    private TextView ruler4Text;
    /**
     * Upper end of the ruler, set by setData and read by every row bind to scale the bars.
     */
    private int scaleMax;
    private ChartAdapter chartAdapter;

    public CustomHorizonBarChart(Context context) {
        this(context, null);
    }

    public CustomHorizonBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.building_layout_horizon_bar, this);

        recyclerView = rootView.findViewById(R.id.rv);
        FastScrollLinearLayoutManager linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        List<BarChartEntry> defaultEntries = new ArrayList<>();
        // The adapter keeps this one list for its lifetime; replaceData and clearItems change it
        // in place.
        chartAdapter = new ChartAdapter(defaultEntries);
        recyclerView.setAdapter(chartAdapter);

        ruler1Text = rootView.findViewById(R.id.tv_ruler1);
        ruler2Text = rootView.findViewById(R.id.tv_ruler2);
        ruler3Text = rootView.findViewById(R.id.tv_ruler3);
        ruler4Text = rootView.findViewById(R.id.tv_ruler4);
    }

    /**
     * 标尺值大小 = maxIssueLength + 4 - (maxIssueLength%4) + 4
     */
    public void setData(int maxIssueLength, List<BarChartEntry> entries) {
        clearRulers();

        // 按照最大值选取合适标尺值
        int remainder = maxIssueLength % 4;
        // Rounds down to a multiple of 4, then adds 8, so scaleMax is always a multiple of 4.
        // Example: 10 gives remainder 2 and 10 + 2 + 4 = 16; 8 gives 8 + 4 + 4 = 16, because a
        // remainder of 0 still adds a full step.
        scaleMax = maxIssueLength + (4 - remainder) + 4;

        // An empty or null list leaves the previous rows in place.
        if (!ListUtils.isEmpty(entries)) {
            chartAdapter.replaceData(entries);
        }

        if (scaleMax > 0) {
            // The quarters divide exactly because scaleMax is a multiple of 4. Example: 16 gives
            // rulers 4, 8, 12 and 16.
            ruler1Text.setText(String.valueOf(scaleMax / 4));
            ruler2Text.setText(String.valueOf(scaleMax * 2 / 4));
            ruler3Text.setText(String.valueOf(scaleMax * 3 / 4));
            ruler4Text.setText(String.valueOf(scaleMax));
        }
    }

    /**
     * 清空标尺值
     */
    private void clearRulers() {
        ruler1Text.setText("");
        ruler2Text.setText("");
        ruler3Text.setText("");
        ruler4Text.setText("");
    }

    public void clear() {
        clearRulers();
        chartAdapter.clearItems();
    }

    class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.BarViewHolder> {
        List<BarChartEntry> entries;

        public ChartAdapter(List<BarChartEntry> entries) {
            this.entries = entries;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not reach the chart.
         */
        public void replaceData(List<BarChartEntry> entries) {
            this.entries.clear();
            this.entries.addAll(entries);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return entries != null ? entries.size() : 0;
        }

        public void clearItems() {
            this.entries.removeAll(this.entries);
            notifyDataSetChanged();
        }

        @Override
        public ChartAdapter.BarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.building_item_bar_chart, parent, false);
            return new BarViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChartAdapter.BarViewHolder holder, int position) {
            BarChartEntry entry = entries.get(position);
            holder.labelView.setText(entry.getLabel());
            holder.value1View.setText(String.valueOf(entry.getLength1()));
            holder.value2View.setText(String.valueOf(entry.getLength2()));
            holder.value3View.setText(String.valueOf(entry.getLength3()));

            // The ratio is the share of the row left for the value text, and the bar gets 1 -
            // ratio. Example: length 4 with scaleMax 16 gives a ratio of 0.75 and a bar weight of
            // 0.25. The ratio is held at 0.08 or more, which caps the bar at 0.92 so the text
            // keeps some room.
            float ratio1 = 1 - ((float) entry.getLength1() / scaleMax);
            // 如果ratio1<0.08, 则直接将其指定为0.08
            if (ratio1 < 0.08f) {
                ratio1 = 0.08f;
            }
            holder.bar1View.setLayoutParams(fixedHeightParams(1 - ratio1));
            holder.value1View.setLayoutParams(weightedParams(ratio1));

            float ratio2 = 1 - ((float) entry.getLength2() / scaleMax);
            if (ratio2 < 0.08f) {
                ratio2 = 0.08f;
            }
            holder.bar2View.setLayoutParams(fixedHeightParams(1 - ratio2));
            holder.value2View.setLayoutParams(weightedParams(ratio2));

            float ratio3 = 1 - ((float) entry.getLength3() / scaleMax);
            if (ratio3 < 0.08f) {
                ratio3 = 0.08f;
            }
            holder.bar3View.setLayoutParams(fixedHeightParams(1 - ratio3));
            holder.value3View.setLayoutParams(weightedParams(ratio3));

        }

        /**
         * Width 0 with a weight lets the LinearLayout split the row between bar and text in
         * proportion to the weights.
         */
        private LinearLayout.LayoutParams weightedParams(float weight) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        }

        /**
         * Bars get a fixed height of 40 pixels and a width set by their weight.
         */
        private LinearLayout.LayoutParams fixedHeightParams(float weight) {
            return new LinearLayout.LayoutParams(0, 40, weight);
        }

        class BarViewHolder extends RecyclerView.ViewHolder {
            final TextView labelView;
            final TextView value1View;
            final TextView value2View;
            final TextView value3View;
            final View bar1View;
            final View bar2View;
            final View bar3View;

            public BarViewHolder(View itemView) {
                super(itemView);
                labelView = itemView.findViewById(R.id.tv_label);
                value1View = itemView.findViewById(R.id.tv_value1);
                value2View = itemView.findViewById(R.id.tv_value2);
                value3View = itemView.findViewById(R.id.tv_value3);
                bar1View = itemView.findViewById(R.id.v1);
                bar2View = itemView.findViewById(R.id.v2);
                bar3View = itemView.findViewById(R.id.v3);
            }
        }
    }
}
