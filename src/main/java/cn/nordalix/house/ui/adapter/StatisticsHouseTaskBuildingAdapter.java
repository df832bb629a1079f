/*
 * Shows per-building task statistics using data binding. Each row's binding is created when the
 * holder is made, stored as the root view's tag, and read back by the custom view holder during
 * convert. Items are read from the list passed to the constructor, which addBuildings extends in
 * place.
 */
package cn.nordalix.house.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.house.BR;
import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseBuilding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class StatisticsHouseTaskBuildingAdapter extends BaseQuickAdapter<StatisticsTaskHouseBuilding, StatisticsHouseTaskBuildingAdapter.StatisticsTaskViewHolder>
        implements com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * The same list object given to the constructor. getItem and addBuildings use it directly.
     */
    private List<StatisticsTaskHouseBuilding> buildingList;


    public StatisticsHouseTaskBuildingAdapter(List<StatisticsTaskHouseBuilding> data) {
        super(R.layout.house_item_statistics_task_building, data);
        buildingList = data;
    }


    @Override
    protected void convert(StatisticsTaskViewHolder helper, StatisticsTaskHouseBuilding item) {
        ViewDataBinding viewDataBinding = helper.getBinding();
        // Both the category and the overview are bound before executePendingBindings, so the
        // layout reads them within this bind.
        viewDataBinding.setVariable(BR.position, item.getTaskCategoryCls());

        // 对item设置数据绑定
        viewDataBinding.setVariable(BR.overview, item.getStatisticsTaskHouseOverview());
        helper.setText(R.id.tv_building_name, item.getName());

        // Rows hide the detail progress area unless ModuleCodeHelper allows it for the item's task
        // category.
        if (ModuleCodeHelper.INSTANCE.shouldShowDetailProgress(item.getTaskCategoryCls())) {
            helper.setVisible(R.id.ll_detail_progress, true);
        } else {
            helper.setGone(R.id.ll_detail_progress, true);
        }
        // Applies the bindings now instead of on the next frame, so a recycled row doesn't briefly
        // show the previous item's values.
        viewDataBinding.executePendingBindings();

    }


    @Override
    protected StatisticsTaskViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated with data binding. When no binding is produced, creation falls back to
        // super.c.
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.house_item_statistics_task_building, parent, false);
        if (bind == null) {
            return super.onCreateDefViewHolder(parent, viewType);
        }
        View view = bind.getRoot();
        // Stored under the tag that getBinding reads. Without it, getBinding would return null in
        // convert.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, bind);
        return createBaseViewHolder(view);
    }

    @Override
    public StatisticsTaskHouseBuilding getItem(int position) {
        return buildingList.get(position);
    }


    /**
     * Appends in place and redraws every row. Load-more state is not changed here.
     */
    public void addBuildings(List<StatisticsTaskHouseBuilding> buildings) {
        buildingList.addAll(buildings);
        notifyDataSetChanged();
    }

    public class StatisticsTaskViewHolder extends BaseViewHolder {

        public StatisticsTaskViewHolder(View view) {
            super(view);
        }

        @Override
        public ViewDataBinding getBinding() {
            // Returns null when the holder came from the fallback creation path, where no binding
            // tag was set.
            return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        }

    }
}
