/*
 * Lists selected areas in sections. Type 1 rows show a section title, and type 2 rows show an
 * area's full name, resolved through an AreaBaseService obtained from ARouter in the constructor.
 */
package cn.nordalix.publicui.ui.adapter;

import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.publicui.R;
import cn.nordalix.publicui.entity.bo.vo.SelectedAreaSection;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SelectedAreaAdapter extends BaseMultiItemQuickAdapter<SelectedAreaSection, BaseViewHolder> {

    private final AreaBaseService areaService;

    public SelectedAreaAdapter() {
        super();
        areaService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
        addItemType(1, R.layout.item_selected_area_title);
        addItemType(2, R.layout.item_selected_area_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedAreaSection item) {
        // Item types other than 1 and 2 bind nothing. A null name or area section leaves whatever
        // text a recycled row already had.
        switch (item.getItemType()) {
            case 1:
                if (item.getName() != null) {
                    helper.setText(R.id.tv_title, item.getName());
                }
                break;
            case 2:
                if (item.getMultiAreaSection() != null) {
                    helper.setText(R.id.tv_area_name,
                            areaService.getFullName(item.getMultiAreaSection().getArea()));
                }
                break;
        }
    }
}
