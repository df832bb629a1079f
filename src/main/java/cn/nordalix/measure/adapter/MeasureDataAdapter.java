/*
 * Shows measurement data grouped by area and category, each group holding one view per measurement
 * zone, and chains all of the zones' input fields into one keyboard Next/Done sequence. The
 * adapter keeps weak references to the view holders it has bound. getEditTexts walks those holders
 * to collect the input fields, and linkEditTexts wires each field to the following one. setList
 * drops the holder references along with the old data. The info icon and the add-zone button are
 * registered as child click targets and handled in onChildClick.
 */
package cn.nordalix.measure.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.helper.DescPhotoHelper;
import cn.nordalix.measure.R;
import cn.nordalix.measure.biz.manager.AreaManager;
import cn.nordalix.measure.biz.manager.CategoryManager;
import cn.nordalix.measure.domain.measure.MeasureDataItem;
import cn.nordalix.measure.domain.zone.ZoneDisplayItem;
import cn.nordalix.measure.widget.InputControlEditText;
import cn.nordalix.measure.widget.zone.ZoneDisplayItemView;
import cn.nordalix.util.common.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class MeasureDataAdapter extends BaseQuickAdapter<MeasureDataItem, BaseViewHolder> {

    private Context context;
    /**
     * Weak references let recycled or dropped holders be garbage collected. Order follows the most
     * recent bind of each holder, because convert moves a rebound holder to the end.
     */
    private List<WeakReference<BaseViewHolder>> holders = new ArrayList<>();
    private boolean showIndex;

    public MeasureDataAdapter(Context context, List<MeasureDataItem> data) {
        super(R.layout.measure_item_measure_data, data);

        addChildClickViewIds(new int[] {R.id.iv_show_check_item_info, R.id.tv_add_new_zone});
        this.context = context;
    }

    /**
     * Collects input fields holder by holder, and zone by zone within each holder, in the order
     * each zone view lists its own fields. Holders that have already been collected are skipped.
     */
    public LinkedList<InputControlEditText> getEditTexts() {
        LinkedList<InputControlEditText> rst = new LinkedList<>();
        for (WeakReference<BaseViewHolder> ref : holders) {
            BaseViewHolder holder = ref.get();
            if (holder == null) {
                continue;
            }
            LinearLayout zoneListRoot = holder.getView(R.id.ll_measure_zone_data_list_root);
            for (int i = 0; i < zoneListRoot.getChildCount(); i++) {
                ZoneDisplayItemView zoneDisplayItemView =
                    (ZoneDisplayItemView) zoneListRoot.getChildAt(i);
                rst.addAll(zoneDisplayItemView.getOrederEditTextList());
            }
        }
        return rst;
    }

    public void linkEditTexts() {
        LinkedList<InputControlEditText> list = getEditTexts();
        // Each field gets a Next action that moves focus to the following field, plus forward and
        // backward links. For three fields A, B and C: A points to B, B points back to A and
        // forward to C, and C gets Done with no next view.
        for (int i = 0; i < list.size(); i++) {
            final InputControlEditText curText = list.get(i);
            if (i + 1 < list.size()) {
                final InputControlEditText next = list.get(i + 1);
                curText.setNextFocusView(next);
                next.setPrevFocusView(curText);
                curText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                curText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            if (next != null) {
                                next.requestFocus();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else {
                curText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                curText.setNextFocusView(null);
            }
        }
    }

    @Override
    public void setList(Collection<? extends MeasureDataItem> newData) {
        // After the data is replaced, the old holders would still point at views of the previous
        // items, so the references are cleared.
        super.setList(newData);
        holders.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, MeasureDataItem item) {
        // 显示区域
        if (item.getShowArea() != null) {
            helper.setGone(R.id.ll_area_name_root, false);
            helper.setText(R.id.tv_area_name,
                AreaManager.getInstance().getFullName(item.getShowArea()));
            // The add-zone button shows only when adding by area is enabled for this item.
            helper.setGone(R.id.tv_add_new_zone, item.isAddByAreaEnable() != true);
        } else {
            helper.setGone(R.id.ll_area_name_root, true);
        }

        // 显示细目
        if (item.getShowCategory() != null) {
            helper.setGone(R.id.ll_check_item_name_root, false);
            String categoryFullName =
                CategoryManager.getInstance().getDisplayName(item.getShowCategory());
            helper.setText(R.id.tv_category_path_name, categoryFullName);
        } else {
            helper.setGone(R.id.ll_check_item_name_root, true);
        }

        // 显示测量部位
        LinearLayout zoneRoot = helper.getView(R.id.ll_measure_zone_data_list_root);
        // Stays null unless showIndex is set, in which case each zone view receives its index in
        // the list, starting from 0.
        Integer showIndexValue = null;
        zoneRoot.removeAllViews();
        List<ZoneDisplayItem> itemList = item.getZoneDisplayItemList();
        for (int i = 0; i < itemList.size(); i++) {
            if (showIndex) {
                showIndexValue = i;
            }
            ZoneDisplayItemView itemView =
                new ZoneDisplayItemView(context, itemList.get(i),
                    helper.getLayoutPosition() - getHeaderLayoutCount(),
                    showIndexValue);
            zoneRoot.addView(itemView);
        }

        if (item.getShowCategory() != null && DescPhotoHelper.hasContent(item.getShowCategory())) {
            helper.setImageResource(R.id.iv_show_check_item_info, R.drawable.ic_information);
        } else {
            helper.setImageResource(R.id.iv_show_check_item_info,
                R.drawable.ic_informationn_negative);
        }

        // Removes any earlier reference to this same holder before adding it again, so a rebound
        // holder appears once, and its fields are not collected twice.
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (holders.get(i).get() == helper) {
                holders.remove(i);
            }
        }
        holders.add(new WeakReference<>(helper));
    }

    public void onChildClick(int position, View childView) {
        MeasureDataItem measureDataItem = getItem(position);
        int id = childView.getId();
        if (id == R.id.iv_show_check_item_info) {
            // The info icon opens the category description; convert shows the active icon only
            // when that category has description content.
            Category category = measureDataItem.getShowCategory();
            DescPhotoHelper.showCategoryDetail(context, category);
        } else if (id == R.id.tv_add_new_zone) {
            long areaId = measureDataItem.getShowArea().getId();
            ToastUtil.showToast(context, "Deprecated");
        }
    }
}
