/*
 * Builder contract for a row model that takes a list of User objects and click, editable, enabled,
 * divider and title settings, with every setter returning the builder.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.User;

import java.util.List;

public interface UserListRowModelBuilder {
    UserListRowModelBuilder onClickListener(View.OnClickListener clickListener);

    UserListRowModelBuilder editable(Boolean editable);

    UserListRowModelBuilder id(CharSequence key);

    UserListRowModelBuilder enabled(boolean enabled);

    UserListRowModelBuilder users(List<User> userList);

    UserListRowModelBuilder showDivider(boolean showDivider);

    UserListRowModelBuilder title(CharSequence title);
}
