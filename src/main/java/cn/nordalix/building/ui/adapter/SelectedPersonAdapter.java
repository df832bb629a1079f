/*
 * Lists the chosen users by real name and lets callers drop a user from the list by equality.
 */
package cn.nordalix.building.ui.adapter;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.building.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectedPersonAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public SelectedPersonAdapter(List<User> users) {
        super(R.layout.building_item_selected_person_list, users);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, User user) {
        baseViewHolder.setText(R.id.tv_person_name, user.getReal_name());
    }

    /**
     * Walks the adapter's data and removes each entry equal to the given user through removeAt,
     * which also updates the shown rows; returns true if at least one entry was removed and false
     * if none matched.
     */
    public boolean removePerson(User user) {
        User removePerson = null;
        for (int i = 0; i < getData().size(); i++) {
            User person = (User) getData().get(i);
            if (person.equals(user)) {
                removeAt(i);
                removePerson = person;
            }
        }
        return removePerson != null;
    }
}
