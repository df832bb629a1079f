/*
 * Reuses the checkable area row, but starts with nothing selected and no selection callback. Each
 * toggle is enabled only when the filter map holds true for the area id.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.widget.ToggleButton;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import androidx.collection.LongSparseArray;

public class AreaEnabledAdapter extends AreaCheckableAdapter {
    private LongSparseArray<Boolean> enabledFilter;

    public AreaEnabledAdapter(Context context, List<Area> data, LongSparseArray<Boolean> enabledFilter) {
        // no check listener; convert removes the one set by the parent
        super(context, data, false, null);
        selectedIds.clear();
        this.enabledFilter = enabledFilter;
    }

    @Override
    protected void convert(BaseViewHolder holder, Area area) {
        super.convert(holder, area);

        ToggleButton tbAreaName = holder.getView(R.id.tb_area_name);
        tbAreaName.setOnCheckedChangeListener(null);
        // This runs after the parent's binding, so it overrides the location-based enabled state.
        // An id missing from the map yields false; for example, a map holding only {3: true}
        // enables area 3 alone.
        tbAreaName.setEnabled(enabledFilter.get(area.getId(), false));
    }
}
