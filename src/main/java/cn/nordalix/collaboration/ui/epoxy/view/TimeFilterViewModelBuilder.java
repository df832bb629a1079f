/*
 * Declares the chainable setters for a time filter model: an OnResetDataListener, an
 * OnClearListener, a key, title2, and start and end times as strings, each returning the builder.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.widget.filter.OnClearListener;

public interface TimeFilterViewModelBuilder {
    TimeFilterViewModelBuilder onFilterChangeListener(TimeFilterView.OnResetDataListener onResetDataListener);

    TimeFilterViewModelBuilder filterItem(OnClearListener onClearListener);

    TimeFilterViewModelBuilder key(CharSequence charSequence);

    TimeFilterViewModelBuilder title2(CharSequence charSequence);

    TimeFilterViewModelBuilder startTime(String str);

    TimeFilterViewModelBuilder endTime(String str);
}
