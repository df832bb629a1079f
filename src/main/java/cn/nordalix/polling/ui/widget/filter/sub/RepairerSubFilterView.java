/*
 * Lists repairers as filter options labelled by their real name. It adds a final "no appointed
 * repairer" entry whose id is PollingConstants.DEFAULT_LONG_VALUE, so that choice can be told
 * apart from real users.
 */
package cn.nordalix.polling.ui.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.polling.PollingConstants;
import cn.nordalix.polling.R;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

public class RepairerSubFilterView extends BaseSubFilterItemView<User> {

    public RepairerSubFilterView(Context context) {
        super(context);
    }

    public RepairerSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getItemTitle(User parent) {
        return parent.getReal_name();
    }

    @Override
    public int getItemTitleResId() {
        return R.string.all_repairer;
    }

    @Override
    public List<User> getChildren(User parent) {
        // Returns null for every user, so the repairer list has no child entries.
        return null;
    }

    public void showRepairerOptions(List<User> repairerList, OnNodeSelectListener listener) {
        // The extra entry is appended to the caller's list itself, so that list must be mutable.
        // Each call on the same list adds another such entry at its end.
        User noAppoint = new User();
        noAppoint.setReal_name(getContext().getString(R.string.no_appoint_repairer));
        noAppoint.setId(PollingConstants.DEFAULT_LONG_VALUE);
        repairerList.add(noAppoint);

        itemAdapter.setData(repairerList);
        setOnFilterNodeSelectListener(listener);
    }
}
