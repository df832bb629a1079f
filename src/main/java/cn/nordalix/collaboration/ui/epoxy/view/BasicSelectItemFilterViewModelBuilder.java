/*
 * Declares the chained setters a caller uses to fill a BasicSelectItemFilterViewModel; the model
 * implements each by storing after onMutation(), and itemList rejects null.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.bizcore.entity.biz.BasicItemEntity;

import java.util.List;

public interface BasicSelectItemFilterViewModelBuilder {
    BasicSelectItemFilterViewModelBuilder onResetDataListener(BasicSelectItemFilterView.OnResetDataListener onResetDataListener);
    BasicSelectItemFilterViewModelBuilder onSelectListener(BasicSelectItemFilterView.OnItemSelectedListener onSelectListener);
    BasicSelectItemFilterViewModelBuilder title(CharSequence title);
    BasicSelectItemFilterViewModelBuilder itemList(List<BasicItemEntity> itemList);
    BasicSelectItemFilterViewModelBuilder itemValue(String itemValueStr);
    BasicSelectItemFilterViewModelBuilder customName(CharSequence customName);
}
