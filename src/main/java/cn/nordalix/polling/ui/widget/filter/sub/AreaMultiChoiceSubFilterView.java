/*
 * Shows a task's areas as a multi-choice tree inside a filter panel. loadTaskAreas builds the tree
 * model from the task's area ids through the tree service. initView then hands the model's root
 * items to the adapter and checks them all. Deeper levels are fetched from the base area service
 * whenever getChildItems is asked for a node's children. Keys are area ids and labels are area
 * names, and the two listener setters only store callbacks in inherited fields.
 */
package cn.nordalix.polling.ui.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask;
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition;
import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.area.AreaTreeService;
import cn.nordalix.polling.R;
import cn.nordalix.widget.filter.BaseSubTreeMultiChoiceView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class AreaMultiChoiceSubFilterView extends BaseSubTreeMultiChoiceView<Area, Long> {

    /**
     * Both services are resolved through ARouter once, when the view is constructed, and reused
     * for every later lookup.
     */
    final AreaBaseService areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
    final AreaTreeService areaTreeService = ARouter.getInstance().navigation(AreaTreeService.class);

    public AreaMultiChoiceSubFilterView(Context context) {
        this(context, null);
    }

    public AreaMultiChoiceSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Long getItemKey(Area parent) {
        return parent.getId();
    }

    @Override
    public String getItemName(Area parent) {
        return parent.getName();
    }

    @Override
    public List<Area> getChildItems(Area parent) {
        // Each call builds a fresh condition and queries again, with no caching here; a node with
        // id 5 yields the areas whose father id is 5.
        AreaFilterCondition areaFilterCondition = new AreaFilterCondition();
        areaFilterCondition.setFatherId(parent.getId());
        return areaBaseService.queryAreas(areaFilterCondition);
    }

    public void loadTaskAreas(PollingTask pollingTask) {
        // Must run before initView, which reads the model stored here.
        dataModel = areaTreeService.getAreaTree(pollingTask.getArea_ids(), true);
    }

    public void initView() {
        choiceAdapter.setItems(dataModel.getRootData());
        // 设置默认的全选
        setAllChecked(true);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.part;
    }

    public void setOnTreeSelectListener(CheckListener checkListener) {
        // Stores the given listener in the inherited checkListener field, replacing any earlier
        // one.
        this.checkListener = checkListener;
    }

    public void setOnTreeCheckListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }
}
