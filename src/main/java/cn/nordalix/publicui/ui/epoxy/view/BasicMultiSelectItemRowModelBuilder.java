/*
 * Chainable setters that BasicMultiSelectItemRowModel implements, each returning the builder so
 * calls can be chained on one model.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import java.util.List;

public interface BasicMultiSelectItemRowModelBuilder {
    BasicMultiSelectItemRowModelBuilder setOnSelectListener(BasicMultiSelectItemRow.SelectionListener selectionListener);
    BasicMultiSelectItemRowModelBuilder setItemList(List<BasicItemEntity> basicMultiSelectItemEntities);
    BasicMultiSelectItemRowModelBuilder setTitle(CharSequence titleText);
    BasicMultiSelectItemRowModelBuilder setClickable(Boolean isClickable);
    BasicMultiSelectItemRowModelBuilder setKeyRequired(boolean isKeyRequired);
    BasicMultiSelectItemRowModelBuilder setSelectedItemIdList(List<Integer> selectedItemIdList);


    /**
     * Sets the model's id from a CharSequence.
     */
    BasicMultiSelectItemRowModelBuilder setStableId(CharSequence stableId);
}
