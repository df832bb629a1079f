/*
 * Shows a list of items as horizontal bar groups, three bars per row, scaled against one shared
 * maximum, with a four-step ruler above them. setData rounds the given maximum up and stores it in
 * the view, refreshes the inner adapter's rows and writes the ruler labels. The adapter reads that
 * stored maximum each time it binds a row, so the scale and the rows stay in step. clearData
 * empties both the ruler and the rows. Every view is looked up once during construction, before
 * setData or clearData can be called.
 */
package cn.nordalix.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.BarChartEntry;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向条形图,每项三根条形,顶部带四段标尺
 */
public class CustomHorizonBarChart extends LinearLayout {

    /**
     * Kept for the adapter, which inflates each row with it.
     */
    private Context context;

    private RecyclerView recyclerView;

    private BarAdapter adapter;

    // 4阶标尺
    private TextView ruler1Text;
    private TextView ruler2Text;
    private TextView ruler3Text;
    private TextView ruler4Text;

    /**
     * Scale after rounding in setData; the adapter reads it on every bind.
     */
    private int maxValue;

    public CustomHorizonBarChart(Context context) {
        this(context, null);
    }

    public CustomHorizonBarChart(Context context, AttributeSet attrs
    ) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    private void initViews() {
        // With this view as root, the layout is attached here, so the lookups below search its new
        // children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.house_layout_horizon_bar, this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv);
        FastScrollLinearLayoutManager layoutManager = new FastScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps and changes this one list; setData copies entries into it rather than
        // replacing it.
        adapter = new BarAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        ruler1Text = (TextView) v.findViewById(R.id.tv_ruler1);
        ruler2Text = (TextView) v.findViewById(R.id.tv_ruler2);
        ruler3Text = (TextView) v.findViewById(R.id.tv_ruler3);
        ruler4Text = (TextView) v.findViewById(R.id.tv_ruler4);
    }

    public void setData(int maxValue, List<BarChartEntry> entries) {
        // Labels are blanked first, so that when the rounded maximum is not positive no values
        // from an earlier call stay on screen.
        clearRulerTexts();

        // 向上取到4的倍数,再多留4作为余量
        int yushu = maxValue % 4;
        // Example: 37 % 4 = 1, so 37 + 3 + 4 = 44; an exact multiple still gets a full extra step,
        // so 40 becomes 40 + 4 + 4 = 48.
        this.maxValue = maxValue + (4 - yushu) + 4;

        // maxValue is assigned before setEntries, so the rebinding it triggers already scales bars
        // to the new maximum. An empty list clears the previous rows.
        if (!ListUtils.isEmpty(entries)) {
            adapter.setEntries(entries);
        } else {
            adapter.clearEntries();
        }
        if (this.maxValue > 0) {
            // The stored maximum is always a multiple of 4, so integer division loses nothing: 44
            // gives labels 11, 22, 33 and 44.
            ruler1Text.setText(String.valueOf(this.maxValue / 4));
            ruler2Text.setText(String.valueOf(this.maxValue * 2 / 4));
            ruler3Text.setText(String.valueOf(this.maxValue * 3 / 4));
            ruler4Text.setText(String.valueOf(this.maxValue));
        }
    }

    private void clearRulerTexts() {
        ruler1Text.setText("");
        ruler2Text.setText("");
        ruler3Text.setText("");
        ruler4Text.setText("");
    }

    public void clearData() {
        clearRulerTexts();

        adapter.clearEntries();
    }

    /**
     * Rows read maxValue from the enclosing view at bind time, so a new maximum shows only after a
     * rebind such as notifyDataSetChanged.
     */
    class BarAdapter extends RecyclerView.Adapter<BarAdapter.ItemViewHolder> {

        List<BarChartEntry> entries;

        public BarAdapter(List<BarChartEntry> entries) {
            this.entries = entries;
        }

        /**
         * Copies the caller's items into the adapter's own list, so later changes to the caller's
         * list do not reach the rows.
         */
        public void setEntries(List<BarChartEntry> entries) {
            this.entries.clear();
            this.entries.addAll(entries);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return entries != null ? entries.size() : 0;
        }

        public void clearEntries() {
            // Removing every element of the list from itself leaves it empty but keeps the same
            // list object for later setEntries calls.
            entries.removeAll(entries);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BarAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.house_item_bar_chart, parent, false);
            return new BarAdapter.ItemViewHolder(view);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            final TextView labelText;
            final TextView value1Text;
            final TextView value2Text;
            final TextView value3Text;
            final View bar1View;
            final View bar2View;
            final View bar3View;

            public ItemViewHolder(View itemView) {
                super(itemView);
                labelText = (TextView) itemView.findViewById(R.id.tv_label);
                value1Text = (TextView) itemView.findViewById(R.id.tv_value1);
                value2Text = (TextView) itemView.findViewById(R.id.tv_value2);
                value3Text = (TextView) itemView.findViewById(R.id.tv_value3);

                bar1View = itemView.findViewById(R.id.v1);
                bar2View = itemView.findViewById(R.id.v2);
                bar3View = itemView.findViewById(R.id.v3);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull BarAdapter.ItemViewHolder holder, int position) {
            BarChartEntry entry = entries.get(position);
            holder.labelText.setText(entry.getLabel());

            holder.value1Text.setText(String.valueOf(entry.getLength1()));
            // The unfilled share of the row; e.g. length 33 with maximum 44 gives 1 - 0.75 = 0.25.
            float ratio1 = 1 - ((float) entry.getLength1()) / maxValue;
            float bar1Ratio;
            // The floor of 0.08 keeps room for the value text. A length at or above the maximum
            // would give 0 or less, and its bar is drawn at 0.92 instead.
            if (ratio1 < 0.08f) {
                bar1Ratio = 0.08f;
            } else {
                bar1Ratio = ratio1;
            }
            // The 40 px high view gets the filled share (0.75 in the example) and the value text
            // gets the rest; both have zero width, so their widths come from the weights alone.
            holder.bar1View.setLayoutParams(createSpacerLayoutParams(1 - bar1Ratio));
            holder.value1Text.setLayoutParams(createBarLayoutParams(bar1Ratio));

            // The second and third lengths are split the same way.
            holder.value2Text.setText(String.valueOf(entry.getLength2()));
            float ratio2 = 1 - ((float) entry.getLength2()) / maxValue;
            float bar2Ratio;
            if (ratio2 < 0.08f) {
                bar2Ratio = 0.08f;
            } else {
                bar2Ratio = ratio2;
            }
            holder.bar2View.setLayoutParams(createSpacerLayoutParams(1 - bar2Ratio));
            holder.value2Text.setLayoutParams(createBarLayoutParams(bar2Ratio));

            holder.value3Text.setText(String.valueOf(entry.getLength3()));

            float ratio3 = 1 - ((float) entry.getLength3()) / maxValue;
            float bar3Ratio;
            if (ratio3 < 0.08f) {
                bar3Ratio = 0.08f;
            } else {
                bar3Ratio = ratio3;
            }
            holder.bar3View.setLayoutParams(createSpacerLayoutParams(1 - bar3Ratio));
            holder.value3Text.setLayoutParams(createBarLayoutParams(bar3Ratio));
        }

        /**
         * LayoutParams resolves to LinearLayout's nested class, inherited through the enclosing
         * view, so the weight argument applies.
         */
        private LayoutParams createBarLayoutParams(float ratio) {
            return new LayoutParams(0, LayoutParams.WRAP_CONTENT, ratio);
        }

        private LayoutParams createSpacerLayoutParams(float ratio) {
            return new LayoutParams(0, 40, ratio);
        }

    }

}
