/*
 * Shows users in a list, each row displaying only the user's real_name in the layout's tv_value
 * text.
 */
package cn.nordalix.house.ui.adapter;

import android.widget.TextView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.house.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class UserChooseAdapter extends BaseQuickAdapter<User, BaseViewHolder> {

    public UserChooseAdapter(List<User> userList) {
        super(R.layout.house_item_pop_choose_value, userList);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        TextView nameView = helper.getView(R.id.tv_value);
        nameView.setText(item.getReal_name());
    }
}
