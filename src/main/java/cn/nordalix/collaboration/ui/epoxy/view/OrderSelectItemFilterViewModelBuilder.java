/*
 * Chained setters for configuring an OrderSelectItemFilterView model.
 * OrderSelectItemFilterViewModel implements them and requires itemIdToItemTextMap to be called
 * with a non-null map before the model is added to a controller.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import java.util.Map;

public interface OrderSelectItemFilterViewModelBuilder {
    OrderSelectItemFilterViewModelBuilder id(CharSequence id);

    OrderSelectItemFilterViewModelBuilder itemIdToItemTextMap(Map<Integer, String> itemIdToItemTextMap);

    OrderSelectItemFilterViewModelBuilder onResetDataListener(OrderSelectItemFilterView.OnResetDataListener onResetDataListener);

    OrderSelectItemFilterViewModelBuilder onSelectListener(OrderSelectItemFilterView.OnItemSelectedListener onItemSelectedListener);

    OrderSelectItemFilterViewModelBuilder itemValueStr(String itemValueStr);

    OrderSelectItemFilterViewModelBuilder customName(CharSequence customName);
}
