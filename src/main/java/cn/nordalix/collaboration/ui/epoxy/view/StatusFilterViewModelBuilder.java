/*
 * Chained configuration setters for a status filter model; the status is a boxed Integer, so null
 * can be passed.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

public interface StatusFilterViewModelBuilder {
    StatusFilterViewModelBuilder onDataChangedListener(StatusFilterView.OnDataChangedListener onDataChangedListener);

    StatusFilterViewModelBuilder id(CharSequence id);

    StatusFilterViewModelBuilder customName(CharSequence customName);

    StatusFilterViewModelBuilder status(Integer status);
}
