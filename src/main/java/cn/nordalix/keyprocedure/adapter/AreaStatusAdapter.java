/*
 * Shows areas with a status-colored name and a check-status icon, and lets the user select only
 * areas whose status equals targetStatus. The status maps and the selected id set come from the
 * caller and are kept by reference, so selections made here land in the caller's set. A tap either
 * toggles selection and reports it through the listener or, when selectOnClick is off, reports the
 * tapped area id instead. selectAll and allMatchSelected let a select-all control drive the row
 * selection and mirror it.
 */
package cn.nordalix.keyprocedure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.keyprocedure.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashSet;
import java.util.List;

import androidx.collection.LongSparseArray;

public class AreaStatusAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {
    private int targetStatus = 0;
    private LongSparseArray<Integer> statusSource;
    private HashSet<Long> selectedIds;
    private AreaStatusAdapter.AreaStatusListener listener;
    private LongSparseArray<Integer> checkStatusSource;
    /**
     * When true, tapping a name toggles its selection; when false, the tap is forwarded as
     * onAreaClicked.
     */
    private boolean selectOnClick = true;

    /**
     * Reached only through the public constructor, which fixes the row layout.
     */
    private AreaStatusAdapter(int layoutResId, List<Area> data) {
        super(layoutResId, data);
    }

    /**
     * Returns true when every area whose status matches targetStatus is selected. Areas with
     * another status are ignored, so an empty list, or a list with no matching area, also gives
     * true.
     */
    public boolean allMatchSelected() {
        boolean result = true;
        for (Area area : getData()) {
            if (matchesStatus(area) && !selectedIds.contains(area.getId())) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Adds or removes only the matching areas; ids of non-matching areas already in the set stay
     * as they are. A single notifyDataSetChanged afterwards redraws every check flag.
     */
    public void selectAll(boolean checked) {
        for (Area area : getData()) {
            if (!matchesStatus(area)) {
                continue;
            }
            if (checked) {
                selectedIds.add(area.getId());
            } else {
                selectedIds.remove(area.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectOnClick(boolean selectOnClick) {
        this.selectOnClick = selectOnClick;
    }

    public AreaStatusAdapter(Context context, List<Area> data, LongSparseArray<Integer> statusSource,
                             HashSet<Long> selectedIds, int targetStatus, LongSparseArray<Integer> checkStatus) {
        this(R.layout.keyprocedure_item_area_with_status, data);
        this.statusSource = statusSource;
        this.selectedIds = selectedIds;
        this.targetStatus = targetStatus;
        this.checkStatusSource = checkStatus;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Area area) {
        TextView tvName = holder.getView(R.id.tv_area_name);
        tvName.setText(area.getName());

        //颜色状态
        tvName.getBackground().setLevel(statusSource.get(area.getId()));

        final ImageView checkedFlag = holder.getView(cn.nordalix.keyprocedure.R.id.iv_checked_flag);
        if (selectedIds.contains(area.getId())) {
            checkedFlag.setVisibility(View.VISIBLE);
        } else {
            checkedFlag.setVisibility(View.INVISIBLE);
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // In selection mode the flag view is updated directly instead of rebinding the
                // row. An area whose status differs from targetStatus ignores the tap and fires no
                // callback.
                if (selectOnClick) {
                    //NOTICE: only area whose status matchs targetStatus is allowed to select
                    if (matchesStatus(area)) {
                        if (selectedIds.contains(area.getId())) {
                            selectedIds.remove(area.getId());
                            checkedFlag.setVisibility(View.INVISIBLE);
                        } else {
                            selectedIds.add(area.getId());
                            checkedFlag.setVisibility(View.VISIBLE);
                        }
                        //回调
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAreaClicked(area.getId());
                    }
                }

            }
        });

        /**
         * 清空以前的状态
         */
        ImageView statusImageView = holder.getView(R.id.iv_area_check_status);
        // Reset to visible first because a recycled row may have been hidden by a -1 status. A
        // status outside the listed cases keeps whatever image the recycled view last showed.
        statusImageView.setVisibility(View.VISIBLE);
        // Like the status read for the background level, this unboxes a map value, so every area
        // id in the data needs an entry in both maps; a missing entry returns null and throws on
        // unboxing. Here -1 hides the icon, and 1, 2 and 3 each pick a drawable.
        int areaCheckStatus = checkStatusSource.get(area.getId());
        switch (areaCheckStatus) {
            case -1:
                statusImageView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                statusImageView.setImageResource(R.drawable.keyprocedure_ic_area_status_check_reject);
                break;
            case 2:
                statusImageView.setImageResource(R.drawable.keyprocedure_ic_area_status_spot_check_pass);
                break;
            case 3:
                statusImageView.setImageResource(R.drawable.keyprocedure_ic_area_status_spot_check_not_pass);
                break;

            default:
                break;
        }
    }

    private boolean matchesStatus(Area area) {
        // Integer.equals compares values once targetStatus is boxed. For example, status 2 with
        // target 2 matches, while status 1 does not.
        return statusSource.get(area.getId()).equals(targetStatus);
    }

    public void setListener(AreaStatusAdapter.AreaStatusListener listener) {
        this.listener = listener;
    }

    /**
     * onSelectionChanged follows each toggle made by a tap; onAreaClicked carries the id when
     * selectOnClick is false.
     */
    public interface AreaStatusListener {
        void onSelectionChanged();

        void onAreaClicked(Long id);
    }
}
