/*
 * Supplies the default row adapter for BaseCrumbFilterView, labelling each row with the owning
 * view's getNodeName().
 */
package cn.nordalix.widget.filter;

import android.content.Context;

import java.util.List;

class DefaultCrumbAdapter<T> extends BaseCrumbFilterView<T>.CrumbItemAdapter {
    final BaseCrumbFilterView<T> filterView;

    DefaultCrumbAdapter(BaseCrumbFilterView<T> view, Context context, List<T> data) {
        // view.super binds this inner-class instance to the given view, whose getChildren and
        // listener the rows then use.
        view.super(context, data);
        filterView = view;
    }

    @Override
    String getLabel(T item) {
        return filterView.getNodeName(item);
    }
}
