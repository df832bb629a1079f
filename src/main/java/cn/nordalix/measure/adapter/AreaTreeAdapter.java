/*
 * Renders a list of areas, each row with a name, a checkbox for the area's own level and a
 * three-state checkbox for its children, and reports user changes through AreaCheckListener. A
 * subclass supplies the checked states as maps keyed by area id. refreshOwnCheckedStates and
 * refreshChildrenCheckedStates copy those into maps keyed by list position, which convert reads to
 * restore each row and which the checkbox listeners update. setList runs both refreshes after
 * replacing the data, so positions refer to the new areas. The subclass also decides, per area,
 * whether the own box is enabled and whether the children box is shown.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.measure.R;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AreaTreeAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    private Context context;
    /**
     * Per-position own-level state, where a null or missing entry shows as unchecked. It also
     * holds the last known value that keeps a repeated state from being reported twice.
     */
    private Map<Integer, Boolean> ownCheckedStates = new HashMap<>();
    /**
     * Per-position children state, where null means half-checked; the children listener only ever
     * stores true or false here.
     */
    private Map<Integer, Boolean> childrenCheckedStates = new HashMap<>();

    private AreaCheckListener listener;

    public AreaTreeAdapter(Context context, List<Area> dataList) {
        super(R.layout.measure_item_task_filter_area_tree, dataList);
        this.context = context;
    }

    /**
     * Looks up each row's area id in the subclass map, and an id missing from that map stores
     * null, which convert shows as half-checked. Entries for positions past the end of the current
     * list are left as they are.
     */
    public void refreshChildrenCheckedStates() {
        Map<Long, Boolean> childrenCheckedStates = getChildrenCheckedStates();
        for (int i = 0; i < getData().size(); i++) {
            Area area = (Area) getData().get(i);
            this.childrenCheckedStates.put(i, childrenCheckedStates.get(area.getId()));
        }
        notifyDataSetChanged();
    }

    /**
     * The same copy for the own-level map; a missing id stores null, which shows as unchecked.
     */
    public void refreshOwnCheckedStates() {
        Map<Long, Boolean> ownCheckedStates = getOwnCheckedStates();
        for (int i = 0; i < getData().size(); i++) {
            Area area = (Area) getData().get(i);
            this.ownCheckedStates.put(i, ownCheckedStates.get(area.getId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public void setList(Collection<? extends Area> newData) {
        // Positions are rebuilt only after the base list is replaced, so index i maps to the new
        // i-th area.
        super.setList(newData);
        refreshOwnCheckedStates();
        refreshChildrenCheckedStates();
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Area area) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(area.getName());

        CheckBox cbAreaOwn = holder.getView(R.id.cb_own_level);
        final IndeterminateCheckBox cbAreaChildren = holder.getView(R.id.cb_children_level);

        // 0. 是否使能自身节点
        if (isOwnLevelEnabled(area)) {
            cbAreaOwn.setEnabled(true);
        } else {
            cbAreaOwn.setEnabled(false);
        }

        // 1. 监听自身节点选择框
        cbAreaOwn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Compared with the stored value so that the setChecked call in step 2, which can
                // fire this listener on a recycled row, does not report a value that is already
                // recorded.
                Boolean lastCheckedState = ownCheckedStates.get(holder.getAdapterPosition());
                if (lastCheckedState != null && lastCheckedState == isChecked) {
                    // 状态没有改变
                    return;
                }
                ownCheckedStates.put(holder.getAdapterPosition(), isChecked);
                if (listener != null) {
                    listener.onOwnLevelChecked(area.getId(), isChecked);
                }
            }
        });
        // 2. 设置自身节点选择框状态
        Boolean isOwnChecked = ownCheckedStates.get(holder.getAdapterPosition());
        if (isOwnChecked != null && isOwnChecked) {
            cbAreaOwn.setChecked(true);
        } else {
            cbAreaOwn.setChecked(false);
        }

        // 3. 设置自己节点文字
        if (isChildrenHidden(area.getId())) {
            // 没有下级的区域, 只显示复选框
            cbAreaOwn.setText("");
            cbAreaChildren.setVisibility(View.GONE);
        } else {
            // 有下级的区域, 显示该区域的文字
            cbAreaOwn.setText(context.getString(R.string.measure_select_own_level));
            cbAreaChildren.setVisibility(View.VISIBLE);
        }

        // 4. 监听下级节点选择框
        cbAreaChildren.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
            @Override
            public void onStateChanged(IndeterminateCheckBox checkBox, Boolean state) {
                // The same guard as the own box, so a state equal to the stored one, such as one
                // restored by setState below, is not reported again.
                Boolean lastCheckedState = childrenCheckedStates.get(holder.getAdapterPosition());
                if (lastCheckedState != null && lastCheckedState == state) {
                    // 状态没有改变
                    return;
                }
                if (state == null) {
                    // 如果是半选中, 则保持原选中状态
                    return;
                }
                childrenCheckedStates.put(holder.getAdapterPosition(), state);
                if (listener != null) {
                    listener.onChildrenLevelChecked(area.getId(), state);
                }
            }
        });
        // 5. 设置下级节点选择框初始状态
        cbAreaChildren.setState(childrenCheckedStates.get(holder.getAdapterPosition()));
    }

    public void setCheckListener(AreaCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the area id and the new value after the adapter has stored it under the row's
     * position.
     */
    public interface AreaCheckListener {
        void onOwnLevelChecked(Long areaId, boolean isChecked);
        void onChildrenLevelChecked(Long areaId, boolean isChecked);
    }

    /**
     * The two maps are keyed by area id and are read only by the refresh methods; the two
     * predicates are called for every bound row.
     */
    abstract public Map<Long, Boolean> getChildrenCheckedStates();
    abstract public Map<Long, Boolean> getOwnCheckedStates();
    abstract public boolean isOwnLevelEnabled(Area area);
    abstract public boolean isChildrenHidden(Long areaId);
}
