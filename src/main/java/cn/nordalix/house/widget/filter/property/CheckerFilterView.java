/*
 * Filters by checker and reports the picked user ids. It has three options (no limit, "my checked"
 * and "other checked") plus a deletable list of users supplied from outside. The current user,
 * added while "my checked" is on, is kept in selectedUsers. Users handed in through setNodeList
 * for "other checked" are kept in nodeList, which also backs the deletable adapter.
 * onOptionClicked handles the option taps and keeps no limit selected whenever nothing else is.
 * getSelectedItems merges both lists into one id list.
 */
package cn.nordalix.house.widget.filter.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.UserService;
import cn.nordalix.house.R;
import cn.nordalix.util.common.ClickThrottle;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.widget.adapter.ChoiceState;
import cn.nordalix.widget.filter.BaseListFilterView;
import cn.nordalix.widget.gesture.GestureHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CheckerFilterView extends BaseListFilterView<User> {

    /**
     * Holds at most the current user; selectCurrentUser fills it and turning "my checked" off or
     * choosing no limit empties it.
     */
    private List<User> selectedUsers = new ArrayList<User>();
    /**
     * Users shown in the deletable list. The same list instance is given to the adapter and
     * returned by getNodeList, so changes to it show up after notifyDataSetChanged.
     */
    private List<User> nodeList;

    private List<String> optionTexts;
    /**
     * Position of the no-limit row, 0 given the order the options are added in initViews.
     */
    private int noLimitIndex;
    private String noLimitText;
    private String otherCheckedText;
    private String myCheckedText;

    public CheckerFilterView(Context context) {
        this(context, null);
    }

    public CheckerFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.house_checker_person;
    }

    private void initViews(Context context) {
        noLimitText = context.getString(R.string.no_limit);
        myCheckedText = context.getString(R.string.house_my_checked);
        otherCheckedText = context.getString(R.string.house_other_checked);

        optionTexts = new ArrayList<>();
        optionTexts.add(noLimitText);
        optionTexts.add(myCheckedText);
        optionTexts.add(otherCheckedText);
        noLimitIndex = optionTexts.indexOf(noLimitText);
        choiceState = new ChoiceState<String>(context, optionTexts) {
            @Override
            protected String getItemText(int i) {
                return optionTexts.get(i);
            }
        };
        recyclerView.setAdapter(choiceState);
        recyclerView.addOnItemTouchListener(new GestureHelper(new GestureHelper.SingleTapListener() {
            @Override
            public void onItemSingleTap(View view, int position) {
                onOptionClicked(position);
            }
        }));
        // Starts with only no limit selected and both user lists empty.
        choiceState.selectOnly(noLimitIndex);

        nodeList = new ArrayList<>();
        // Deleting a user from the list reports a change so the filter result follows the list.
        deleteAdapter =
                new DeletableAdapter<User>(context, nodeList) {
                    @Override
                    protected String getDisplayText(User object) {
                        return object.getReal_name();
                    }

                    @Override
                    protected void onItemDeleted() {
                        notifyConditionChanged();
                    }
                };
        setAdapter(deleteAdapter);
    }

    private void onOptionClicked(int position) {
        if (choiceState == null) {
            return;
        }

        // Taps arriving too close together are dropped by ClickThrottle before any state changes.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // Choosing no limit clears both user lists; the clearNodeUsers step inside also hides the
        // add button and reports the change.
        if (position == noLimitIndex) {
            choiceState.selectOnly(position);
            clearSelection();
        } else if (myCheckedText.equals(optionTexts.get(position))) {
            // Turning "my checked" off drops the current user and falls back to no limit if no
            // other option remains. Turning it on deselects no limit and records the current user.
            // Both paths report a change.
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);
                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
                clearSelectedUsers();
            } else {
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                selectCurrentUser();
            }
            notifyConditionChanged();
        } else if (otherCheckedText.equals(optionTexts.get(position))) {
            // Turning "other checked" on only shows the add-checker button and reports nothing;
            // the change is reported later, when setNodeList receives users. Turning it off clears
            // the list, hides the button and reports through clearNodeUsers.
            if (choiceState.isSelected(position)) {
                choiceState.unselect(position);
                if (!choiceState.hasSelection()) {
                    choiceState.select(noLimitIndex);
                }
                clearNodeUsers();
            } else {
                choiceState.select(position);
                choiceState.unselect(noLimitIndex);
                setOperateVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the listed users with the entries of userList. A change is reported only when the
     * new list is non-empty; an empty or null list just clears the list and redraws.
     */
    public void setNodeList(List<User> userList) {
        nodeList.clear();
        if (!ListUtils.isEmpty(userList)) {
            for (User user : userList) {
                nodeList.add(user);
            }
            notifyConditionChanged();
        }
        deleteAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to no limit with both user lists cleared, then reports the change.
     */
    public void initView() {
        choiceState.selectOnly(noLimitIndex);
        clearSelection();
        notifyConditionChanged();
    }

    public List<User> getNodeList() {
        return nodeList;
    }

    @Override
    public int getOperateResId() {
        return R.string.building_add_checker;
    }

    private void clearSelection() {
        clearSelectedUsers();
        clearNodeUsers();
    }

    private void clearSelectedUsers() {
        selectedUsers.clear();
        deleteAdapter.notifyDataSetChanged();
    }

    private void clearNodeUsers() {
        nodeList.clear();
        deleteAdapter.notifyDataSetChanged();
        setOperateVisibility(View.GONE);
        notifyConditionChanged();
    }

    /**
     * Looks up the signed-in user through the UserService obtained from ARouter, using the id
     * stored in UserPreferences, and makes it the only entry of selectedUsers.
     */
    private void selectCurrentUser() {
        User currentUser =
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class)
                        .getUser(UserPreferences.getInstance().getUserId());
        clearSelectedUsers();
        selectedUsers.add(currentUser);
    }

    /**
     * Returns null when neither list holds a user, meaning no checker filter. Example: nodeList
     * [A, B] with selectedUsers [A] gives the ids of A and B once each. Duplicates are judged by
     * User's equals and hashCode, and the order is HashSet iteration order, not list order.
     */
    public List<Long> getSelectedItems() {
        if (nodeList.isEmpty() && selectedUsers.isEmpty()) {
            return null;
        }
        List<User> selectedList = new ArrayList<>();
        if (!nodeList.isEmpty()) {
            selectedList.addAll(nodeList);
        }
        if (!selectedUsers.isEmpty()) {
            selectedList.addAll(selectedUsers);
        }
        // Drop users that appear in both lists.
        HashSet hs = new HashSet(selectedList);
        selectedList.clear();
        selectedList.addAll(hs);
        List<Long> result = new ArrayList<>();
        for (Iterator<User> itr = selectedList.iterator(); itr.hasNext(); ) {
            User user = itr.next();
            result.add(user.getId());
        }
        return result;
    }
}
