/*
 * Lists top-level areas, each with a nested chip-layout list of its sub-areas, and tracks which
 * sub-areas are selected for one status filter. Every bind builds a new AreaStatusAdapter for the
 * row and hands it the status map, the count map, the filter and this adapter's selectedIds set.
 * The child adapter's callbacks refresh the row's checked flag and are passed on to the
 * OnAreaSelectListener. setData must supply the maps before rows bind, because convert reads
 * areaStatusMap for every sub-area of every row.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.CheckAreaItem;
import cn.nordalix.widget.recyclerview.AddListenerOnceRecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashSet;
import java.util.List;

import androidx.collection.LongSparseArray;

public class CheckAreaAdapter extends BaseQuickAdapter<CheckAreaItem, BaseViewHolder> {
    /**
     * Ids of selected sub-areas, given to every child adapter at bind time and cleared whenever
     * setData brings new data.
     */
    private HashSet<Long> selectedIds = new HashSet<>();
    private Context context;
    /**
     * Status value a sub-area must have in areaStatusMap to count for the select-all toggle and
     * the checked flag; it is compared with Integer.equals.
     */
    private int statusFilter = 0;
    private OnAreaSelectListener listener;
    private LongSparseArray<Integer> areaStatusMap;
    private LongSparseArray<Integer> areaCountMap;
    /**
     * When false, each row hides its select-all control and the child adapters are told not to
     * select on click.
     */
    private boolean selectAllVisible = true;

    private CheckAreaAdapter(int layoutResId, List<CheckAreaItem> data) {
        super(layoutResId, data);
    }

    public CheckAreaAdapter(Context context, List<CheckAreaItem> areaItems, int filter, OnAreaSelectListener listener) {
        this(R.layout.keyprocedure_item_request_check_area, areaItems);
        this.context = context;
        this.statusFilter = filter;
        this.listener = listener;
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public HashSet<Long> getSelectedIds() {
        return selectedIds;
    }

    public void setSelectAllVisible(boolean selectAllVisible) {
        this.selectAllVisible = selectAllVisible;
        notifyDataSetChanged();
    }

    /**
     * The maps are stored and the selection cleared before setList, because setList refreshes the
     * list and each bind reads areaStatusMap; any earlier selection is dropped.
     */
    public void setData(List<CheckAreaItem> areaItems, LongSparseArray<Integer> areaStatusMap, LongSparseArray<Integer> areaCountMap) {
        this.areaStatusMap = areaStatusMap;
        selectedIds.clear();
        this.areaCountMap = areaCountMap;
        setList(areaItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckAreaItem item) {
        helper.setText(R.id.tv_title_area_name, item.getTitleArea().getName());
        RecyclerView childRv = (AddListenerOnceRecyclerView) helper.getView(R.id.rv_area_with_status);
        // A new non-scrolling chip layout manager is set on every bind, so the child list never
        // scrolls on its own inside the row.
        ChipsLayoutManager.Builder chipsbuilder = ChipsLayoutManager.newBuilder(context);
        chipsbuilder.setScrollingEnabled(false);
        childRv.setLayoutManager(chipsbuilder.build());
        // A new child adapter per bind ties the row's sub-areas to the current item; it gets
        // selectedIds, the filter and both maps, and it is the object that select-all and the
        // checked flag query.
        AreaStatusAdapter areaStatusAdapter = new AreaStatusAdapter(context, item.getAreaList(), areaStatusMap, selectedIds, statusFilter, areaCountMap);
        areaStatusAdapter.setSelectOnClick(selectAllVisible);
        childRv.setAdapter(areaStatusAdapter);

        if (selectAllVisible) {
            View selectAllView = helper.getView(R.id.include_select_all);
            selectAllView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(selectAllView, View.VISIBLE);
        } else {
            View selectAllView = helper.getView(R.id.include_select_all);
            selectAllView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectAllView, View.GONE);
        }
        ImageView areaSelectFlag = helper.getView(R.id.iv_checked_flag);
        TextView allSelect = helper.getView(R.id.tv_area_name);
        allSelect.setText(R.string.all_select);
        // The listener is cleared first so that a recycled row does not keep a previous item's
        // select-all handler when this item has no sub-area with the filtered status.
        allSelect.setOnClickListener(null);
        if (hasAreaWithStatus(item)) {//选定区域下有该状态的区域
            allSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // This is a toggle: if every matching sub-area is already selected, the tap
                    // deselects them all and hides the flag; otherwise it selects them all and
                    // shows the flag.
                    if (areaStatusAdapter.allMatchSelected()) {
                        areaSelectFlag.setVisibility(View.INVISIBLE);
                        areaStatusAdapter.selectAll(false);
                    } else {
                        areaSelectFlag.setVisibility(View.VISIBLE);
                        areaStatusAdapter.selectAll(true);
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
        }
        // The flag starts hidden and is shown only when updateCheckedFlag finds matching sub-areas
        // that are all selected.
        areaSelectFlag.setVisibility(View.INVISIBLE);
        updateCheckedFlag(item, areaStatusAdapter, areaSelectFlag);

        areaStatusAdapter.setListener(new AreaStatusAdapter.AreaStatusListener() {
            @Override
            public void onSelectionChanged() {
                updateCheckedFlag(item, areaStatusAdapter, areaSelectFlag);

                if (listener != null) {
                    listener.onChanged();
                }
            }

            @Override
            public void onAreaClicked(Long areaId) {
                if (listener != null) {
                    // Reports the clicked area's entry from areaStatusMap, or 0 when the id is
                    // absent, as the count argument.
                    listener.onAreaCountChanged(areaId, areaStatusMap.get(areaId, 0));
                }
            }
        });

        // The show-by-plan label appears only when the title area has a drawing md5 and the task
        // sub-area id list is not empty; otherwise it is gone.
        boolean showByPlan = !TextUtils.isEmpty(item.getTitleArea().getDrawing_md5()) && !item.getHasTaskSubAreaIdList().isEmpty();
        helper.setGone(R.id.tv_show_by_plan, !showByPlan);
    }

    /**
     * Shows the flag only when the row has at least one sub-area with the filtered status and the
     * child adapter reports all of them selected, so a row with no matches never looks checked.
     */
    private void updateCheckedFlag(CheckAreaItem item, AreaStatusAdapter areaStatusAdapter, ImageView areaSelectFlag) {
        if (hasAreaWithStatus(item) && areaStatusAdapter.allMatchSelected()) {
            areaSelectFlag.setVisibility(View.VISIBLE);
        } else {
            areaSelectFlag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops at the first sub-area whose status equals statusFilter; an empty area list gives
     * false. Every sub-area id is expected to be present in areaStatusMap.
     */
    private boolean hasAreaWithStatus(CheckAreaItem item) {
        for (Area area : item.getAreaList()) {
            if (areaStatusMap.get(area.getId()).equals(statusFilter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the set reference without a refresh, so rows that are already bound keep their
     * child adapters built with the previous set until they are bound again.
     */
    public void setSelectedIds(HashSet<Long> selectedAreaIds) {
        this.selectedIds = selectedAreaIds;
    }

    /**
     * onChanged fires after any selection change from select-all or a child adapter, and
     * onAreaCountChanged fires when a single sub-area is clicked.
     */
    public interface OnAreaSelectListener {
        void onChanged();

        void onAreaCountChanged(Long areaId, int count);

    }
}
