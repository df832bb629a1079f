/*
 * Declares chained setters, including two listeners whose types are nested in NumberFilterView;
 * each returns the builder so the calls can be strung together.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

public interface NumberFilterModelBuilder {
    NumberFilterModelBuilder onValueChangeListener(NumberFilterView.OnResetDataListener onValueChangeListener);

    NumberFilterModelBuilder onValueSelectListener(NumberFilterView.OnSelectDataListener onValueSelectListener);

    NumberFilterModelBuilder id(CharSequence id);

    NumberFilterModelBuilder label(CharSequence label);

    NumberFilterModelBuilder value(String value);

    NumberFilterModelBuilder suffix(String unit);
}
