/*
 * Concrete AreaCardAdapter; view.super(...) makes the given TaskAreaTreeView the enclosing
 * instance the inner class requires.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;

import cn.nordalix.bizcore.db.dataobject.common.Area;

import java.util.List;

class DefaultAreaCardAdapter extends TaskAreaTreeView.AreaCardAdapter {
    DefaultAreaCardAdapter(TaskAreaTreeView view, Context context, List<Area> data) {
        view.super(context, data);
    }
}
