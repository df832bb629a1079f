/*
 * Shows each area as a toggle button labelled with its plain name or, when useFormattedName is
 * set, the full name from AreaManager. It tracks which area ids are toggled on. Every area in the
 * initial data starts selected. Toggles are disabled for areas without a location. Each user
 * toggle updates the id set and hands the listener a fresh list copy of it.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AreaManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AreaCheckableAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    private AreaCheckedListener checkListener;
    private boolean useFormattedName = false;
    /**
     * Ids of the toggled-on areas. It is protected so a subclass can reset it right after
     * construction, as the enabled-only subclass does.
     */
    protected Set<Long> selectedIds = new HashSet<>();

    public AreaCheckableAdapter(Context context, List<Area> data, boolean useFormattedName,
                                final AreaCheckedListener checkListener) {
        super(R.layout.keyprocedure_item_area_checkable, data);
        this.useFormattedName = useFormattedName;
        this.checkListener = checkListener;
        // Each area from getData() adds its id to selectedIds. A Set stores a repeated id only once.
        loadSelectedIds();
    }

    private void loadSelectedIds() {
        List<Area> areas = getData();
        for (Area area : areas) {
            selectedIds.add(area.getId());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final Area area) {
        final ToggleButton tbAreaName = holder.getView(R.id.tb_area_name);
        // The same label goes into text, on-text and off-text, so the ToggleButton keeps showing
        // the area name in both states instead of switching to its on or off text.
        if (useFormattedName) {
            String areaName = AreaManager.getInstance().getFullName(area);
            tbAreaName.setText(areaName);
            tbAreaName.setTextOn(areaName);
            tbAreaName.setTextOff(areaName);

        } else {
            tbAreaName.setText(area.getName());
            tbAreaName.setTextOn(area.getName());
            tbAreaName.setTextOff(area.getName());
        }


        // An area with a null or empty location is shown but cannot be toggled. The explicit true
        // in the other branch matters because a recycled view may still carry the disabled state.
        if (TextUtils.isEmpty(area.getLocation())) {
            tbAreaName.setEnabled(false);
        } else {
            tbAreaName.setEnabled(true);
        }

        //NOTICE:must do it before setchecked
        tbAreaName.setOnCheckedChangeListener(null);

        // The checked state comes only from selectedIds, so a recycled row shows the state of the
        // area it now holds rather than the previous one.
        if (selectedIds.contains(area.getId())) {
            tbAreaName.setChecked(true);
        } else {
            tbAreaName.setChecked(false);
        }

        tbAreaName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    selectedIds.add(area.getId());
                } else {
                    selectedIds.remove(area.getId());
                }
                // The listener gets a new ArrayList each time, so changes it makes to the list
                // leave selectedIds untouched. The list order follows the HashSet, not the data
                // order. There is no null check here, so the listener must be non-null whenever a
                // toggle can fire.
                checkListener.onSelectionChanged(new ArrayList<>(selectedIds));
            }
        });
    }

    public interface AreaCheckedListener {

        void onSelectionChanged(List<Long> selectedIds);
    }

}
