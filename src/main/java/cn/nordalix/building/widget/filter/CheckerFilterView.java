/*
 * Checker filter with three options: "no limit", "my checked" and "other checked". It keeps two
 * user lists. checkerUsers holds the current user while my checked is on. selectedUsers holds
 * users added through the add operation or setUsers and is shown in a deletable list.
 * getSelectedItems merges both into distinct user ids, or returns null when both are empty. My
 * checked and other checked can be checked together; no limit comes back only when neither is.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.building.R;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CheckerFilterView extends BaseListFilterView<User> {

    /**
     * Backs the deletable adapter. getNodeList returns the same list object.
     */
    private List<User> selectedUsers;
    /**
     * Never shown in the deletable list. It holds at most the current user.
     */
    private List<User> checkerUsers = new ArrayList<>();

    private List<String> filterOptions;
    private int noLimitIndex;
    private String noLimitLabel;
    private String myCheckedLabel;
    private String otherCheckedLabel;


    public CheckerFilterView(Context context) {
        this(context, null);
    }

    public CheckerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.building_checker_person;
    }

    @Override
    public int getOperateResId() {
        return R.string.building_add_checker;
    }

    /**
     * Empties both lists. Through clearSelectedUsers, it also hides the add operation and
     * notifies.
     */
    private void clearSelection() {
        clearCheckerUsers();
        clearSelectedUsers();
    }

    private void clearCheckerUsers() {
        checkerUsers.clear();
        deleteAdapter.notifyDataSetChanged();
    }

    private void clearSelectedUsers() {
        selectedUsers.clear();
        deleteAdapter.notifyDataSetChanged();
        setOperateVisibility(GONE);
        notifyConditionChanged();
    }

    /**
     * Looks up UserService through ARouter, loads the logged-in user by stored id, and replaces
     * the list's contents with that one user.
     */
    private void selectCurrentUser() {
        UserService userService = ARouter.getInstance().navigation(UserService.class);
        long userId = UserPreferences.getInstance().getUserId();
        User user = userService.getUser(userId);
        clearCheckerUsers();
        checkerUsers.add(user);
    }

    /**
     * clearSelection already notifies through clearSelectedUsers, so a reset notifies twice.
     */
    public void initView() {
        choiceState.selectOnly(noLimitIndex);
        clearSelection();
        notifyConditionChanged();
    }

    public List<User> getNodeList() {
        return selectedUsers;
    }

    /**
     * Null means no checker condition. The current user may appear in both lists, so the merge is
     * deduplicated.
     */
    public List<Long> getSelectedItems() {
        if (selectedUsers.isEmpty() && checkerUsers.isEmpty()) {
            return null;
        }
        List<User> list = new ArrayList<>();
        if (!selectedUsers.isEmpty()) {
            list.addAll(selectedUsers);
        }
        if (!checkerUsers.isEmpty()) {
            list.addAll(checkerUsers);
        }
        // Deduplication follows User's equals and hashCode, and the id order follows HashSet
        // iteration, not list order.
        HashSet hashSet = new HashSet(list);
        List<Long> userIds = new ArrayList<>();
        for (User user : new ArrayList<User>(hashSet)) {
            userIds.add(user.getId());
        }
        return userIds;
    }


    private void setupViews(Context context) {
        noLimitLabel = context.getString(R.string.no_limit);
        myCheckedLabel = context.getString(R.string.building_my_checked);
        otherCheckedLabel = context.getString(R.string.building_other_checked);
        filterOptions = new ArrayList<>();
        filterOptions.add(noLimitLabel);
        filterOptions.add(myCheckedLabel);
        filterOptions.add(otherCheckedLabel);
        noLimitIndex = filterOptions.indexOf(noLimitLabel);

        // Rows show the option labels stored in filterOptions at the same index.
        choiceState = new ChoiceState<String>(context, filterOptions) {
            @Override
            protected String getItemText(int index) {
                return filterOptions.get(index);
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(
                new GestureHelper(new GestureHelper.SingleTapListener() {
                    @Override
                    public void onItemSingleTap(View v, int position) {
                        onOptionClicked(position);
                    }
                })
        );
        choiceState.selectOnly(noLimitIndex);
        selectedUsers = new ArrayList<>();
        setAdapter(deleteAdapter = new DeletableAdapter<User>(context, selectedUsers) {
            @Override
            protected String getDisplayText(User user) {
                return user.getReal_name();
            }

            @Override
            protected void onItemDeleted() {
                CheckerFilterView.this.notifyConditionChanged();
            }
        });
    }

    /**
     * The null check covers taps that arrive before choiceState exists. Fast repeated taps are
     * dropped.
     */
    private void onOptionClicked(int position) {
        if (choiceState == null) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // No limit clears both the current user and the added users.
        if (position == noLimitIndex) {
            choiceState.selectOnly(position);
            clearSelection();
        } else if (myCheckedLabel.equals(filterOptions.get(position))) {
            // Unchecking my checked removes only the current user and leaves added users in place.
            // It falls back to no limit only if other checked is also off.
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);
                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
                clearCheckerUsers();
            } else {
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                selectCurrentUser();
            }
            notifyConditionChanged();
        } else if (otherCheckedLabel.equals(filterOptions.get(position))) {
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);
                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
                // Unchecking other checked drops the added users, hides the add operation and
                // notifies.
                clearSelectedUsers();
            } else {
                // Checking other checked only shows the add operation; the condition changes once
                // users are added through setUsers.
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                setOperateVisibility(VISIBLE);
            }

        }

    }

    /**
     * Replaces the added users with the given ones. A null or empty argument clears the list
     * without notifying, though the adapter is refreshed either way.
     */
    public void setUsers(List<User> us) {
        selectedUsers.clear();
        if (!ListUtils.isEmpty(us)) {
            for (User user : us) {
                selectedUsers.add(user);
            }
            notifyConditionChanged();
        }
        deleteAdapter.notifyDataSetChanged();
    }
}
