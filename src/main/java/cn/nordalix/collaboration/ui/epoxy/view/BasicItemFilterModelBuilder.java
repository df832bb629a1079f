/*
 * Declares chainable setters for a BasicItemFilterView model: two text values, a clear listener, a
 * reset listener and an id, each returning the builder.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.widget.filter.OnClearListener;

/**
 * Epoxy model builder for {@link BasicItemFilterView}
 *
 */
public interface BasicItemFilterModelBuilder {

  BasicItemFilterModelBuilder title2(CharSequence title2);

  BasicItemFilterModelBuilder endTime(String endTime);

  BasicItemFilterModelBuilder filterItem(OnClearListener filterItem);

  BasicItemFilterModelBuilder onFilterChangeListener(BasicItemFilterView.OnResetDataListener listener);

  BasicItemFilterModelBuilder id(CharSequence key);
}
