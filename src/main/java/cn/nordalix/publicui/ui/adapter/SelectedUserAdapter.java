/*
 * Shows selected users by real name from the list passed in, and lets callers remove a user.
 */
package cn.nordalix.publicui.ui.adapter;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.publicui.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectedUserAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public SelectedUserAdapter(List<User> selectedList) {
        super(R.layout.item_selected_person_list, selectedList);
    }

    @Override
    protected void convert(BaseViewHolder helper, User user) {
        helper.setText(R.id.tv_person_name, user.getReal_name());
    }

    /**
     * Removes every entry equal to user, stepping i back after removeAt so the element that shifts
     * into slot i is also checked. For example, [A, B, A] minus A removes index 0, then index 1
     * (formerly 2), leaving [B]. Returns whether anything was removed.
     */
    public boolean removeUser(User user) {
        User userToRemove = null;
        for (int i = 0; i < getData().size(); i++) {
            User u = getData().get(i);
            if (u.equals(user)) {
                removeAt(i);
                i--;
                userToRemove = u;
            }
        }
        return userToRemove != null;
    }
}
