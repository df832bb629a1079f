/*
 * Builds a filter panel from a fixed layout holding a title, an operate label, a non-scrolling
 * list and a chip-flow RecyclerView. Subclasses give the title and operate text as resource ids,
 * which the constructor reads through initView, so those getters run before subclass field
 * initializers and must not depend on subclass fields. Clicking the operate label calls the clear
 * listener, and subclasses call notifyConditionChanged to tell the selection listener. Rows of a
 * DeletableAdapter show a label and a delete icon that removes the row and then calls
 * onItemDeleted.
 */
package cn.nordalix.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.R;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.listview.NoScrollListView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import java.util.List;

import common.ui.adapter.base.BaseListAdapter;

public abstract class BaseListFilterView<T> extends LinearLayout {

    /**
     * List adapter whose rows carry a delete icon; subclasses supply each item's text and react
     * after a deletion.
     */
    public abstract static class DeletableAdapter<T> extends BaseListAdapter<T> {

        public DeletableAdapter(Context context, List<T> objects) {
            super(context, objects);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_list_filter_deletetable;
        }

        @Override
        public View bindView(final int position, View convertView, BaseListAdapter<T>.ViewHolder viewHolder) {
            TextView tvName = (TextView) viewHolder.getView(R.id.tv_name);
            tvName.setText(getDisplayText(getItem(position)));
            ImageView ivDelete = (ImageView) viewHolder.getView(R.id.iv_delete);
            // The listener captures the position bound at this time and looks the item up again on
            // click, so it removes whatever item sits at that position then; onItemDeleted runs
            // only after the removal.
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(getItem(position));
                    onItemDeleted();
                }
            });
            return convertView;
        }

        protected abstract String getDisplayText(T object);

        protected abstract void onItemDeleted();

    }

    /**
     * Null until setOnConditionChangeListener is called; until then notifyConditionChanged does
     * nothing.
     */
    protected OnSelectionChangedListener conditionChangeListener;

    protected OnClearListener resultListener;

    private TextView titleView;

    private TextView operateView;

    private NoScrollListView nodeListView;

    protected RecyclerView recyclerView;

    protected ChoiceState choiceState;

    protected DeletableAdapter<T> deleteAdapter;

    public BaseListFilterView(Context context) {
        this(context, null);
    }

    public BaseListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_base_list_filter_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        operateView = (TextView) findViewById(R.id.tv_operate);
        nodeListView = (NoScrollListView) findViewById(R.id.nslv_node);

        titleView.setText(getTitleResId());
        operateView.setText(getOperateResId());
        operateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click on the operate label has no effect.
                if (resultListener != null) {
                    resultListener.onClear();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(getContext());
        builder.setRowStrategy(1);
        ChipsLayoutManager layoutManager = builder.build();
        // The same 16-gap dimension, converted to pixels, is used for both spacing arguments of
        // the chip decoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.base_common_gap_16), getResources()
                .getDimensionPixelOffset(R.dimen.base_common_gap_16)));
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Lets a subclass hide or show the operate label, for example View.GONE when there is nothing
     * to clear.
     */
    protected void setOperateVisibility(int visibility) {
        operateView.setVisibility(visibility);
    }

    public void notifyConditionChanged() {
        if (conditionChangeListener != null) {
            conditionChangeListener.onSelectionChanged();
        }
    }

    public abstract int getTitleResId();

    public abstract int getOperateResId();

    /**
     * Feeds only the non-scrolling list; the chip RecyclerView is not touched here.
     */
    public void setAdapter(DeletableAdapter adapter) {
        nodeListView.setAdapter(adapter);
    }

    public void setOnConditionChangeListener(OnSelectionChangedListener listener) {
        this.conditionChangeListener = listener;
    }

    public void setResultListener(OnClearListener resultListener) {
        this.resultListener = resultListener;
    }

}
