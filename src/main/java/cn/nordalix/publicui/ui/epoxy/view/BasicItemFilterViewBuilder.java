/*
 * Declares the chained setters for configuring a BasicItemFilterView model; each returns the
 * builder.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import cn.nordalix.widget.filter.OnClearListener;

/**
 * Builder methods of the epoxy model for {@link BasicItemFilterView}.
 */
public interface BasicItemFilterViewBuilder {

    /**
     * In BasicItemFilterViewModel this sets only the model id, while setCustomNameRes sets the
     * displayed text.
     */
    BasicItemFilterViewBuilder setCustomName(CharSequence customName);

    BasicItemFilterViewBuilder setOnResetDataListener(BasicItemFilterView.OnResetDataListener onResetDataListener);

    BasicItemFilterViewBuilder setOnStartActivityForResultListener(OnClearListener mOnStartActivityForResultListener);

    BasicItemFilterViewBuilder setItemValue(String itemValue);

    BasicItemFilterViewBuilder setCustomNameRes(CharSequence customName);

    BasicItemFilterViewBuilder setDefaultItemValue(String defaultItemValue);
}
