/*
 * Lets the user pick repairers for one task from the task's users, sorted by spell. The
 * "USER_ROLE" extra (default 10) chooses the mode: 10 gives single select, which finishes as soon
 * as a user is tapped and returns "USER_ID". 20 gives multi select, which collects picks in a chip
 * list and returns joined "USER_IDS_STR" on back press. Other values keep single select without
 * setting titles. Chip and user-list check states are kept in step by refreshSelection, which
 * turns off listener callbacks while it re-checks rows.
 */
package cn.nordalix.building.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.sort.UserSpellSorter;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.TaskRoleManager;
import cn.nordalix.building.data.area.UserHelper;
import cn.nordalix.building.binding.PersonSelectBinding;
import cn.nordalix.building.ui.adapter.PersonAdapter;
import cn.nordalix.building.ui.adapter.SelectedPersonAdapter;
import cn.nordalix.widget.ListSideBar;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.base.constant.BaseConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单选人无需传入USER_ROLE参数
 */
public class SelectPersonActivity extends LegacyTitleActivity {

    /**
     * Returned as "USER_ID" when the single selection is cleared.
     */
    public static final Long defaultId = 0L;
    private Context context;
    private PersonSelectBinding binding;
    private List<User> users = new ArrayList<>();
    private PersonAdapter personAdapter;
    private SelectedPersonAdapter selectedAdapter;
    /**
     * Single mode only: the preselected user from the "USER_ID" extra, re-checked in the list by
     * refreshSelection.
     */
    private User selectedUser;
    /**
     * From the "TASK_ID" extra, defaulting to BaseConstant.BIZ_ID_DEF_VAL; it picks which users
     * initToolbar loads.
     */
    private Long taskId;
    private int userRole;
    /**
     * Must be set before initUserList runs, because the person adapter takes the mode in its
     * constructor.
     */
    private boolean multiSelect;
    /**
     * False only while restoreSelection checks rows itself, so those checks are not handled as
     * user choices.
     */
    private boolean callbackEnabled = true;

    /**
     * Builds the person adapter over the users list as it stands now; initToolbar must have
     * replaced that list first, or the adapter holds the old empty one.
     */
    private void initUserList() {
        personAdapter = new PersonAdapter(context, users, multiSelect);
        binding.personList.setAdapter(personAdapter);
        // Single taps finish the screen and checkbox changes update the chip list, both ignored
        // while callbackEnabled is false.
        personAdapter.setListener(new PersonAdapter.PersonSelectListener() {
            @Override
            public void onSingleSelected(User user) {
                if (!callbackEnabled) {
                    return;
                }
                onUserSelected(user);
            }

            @Override
            public void onItemChecked(boolean isChecked, User user) {
                if (!callbackEnabled) {
                    return;
                }
                onUserChecked(isChecked, user);
            }
        });
        binding.personList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Multi mode only, since selectedAdapter is created only there. With no chips the result is an
     * empty string; otherwise UserHelper joins the chip users' ids in sorted form.
     */
    private void submitSelection() {
        Intent statusIntent = new Intent();
        String userIdsStr = "";
        if (selectedAdapter.getData().size() > 0) {
            userIdsStr = UserHelper.getInstance().joinSortedUserIds(selectedAdapter.getData());
        }
        statusIntent.putExtra("USER_IDS_STR", userIdsStr);
        setResult(RESULT_OK, statusIntent);
        finish();
    }

    private void initViews() {
        // Role 10 is single select; the title and the labels of the result and clear views follow
        // the mode.
        if (userRole == 10) {
            multiSelect = false;
            setToolbarTitleText(getResources().getString(R.string.building_select_leader_repairer));
            binding.selectResultTitleText.setText(R.string.building_leader_repairer);
            binding.clearPersonText.setText(R.string.building_clear_leader_repairer);
        } else if (userRole == 20) {
            multiSelect = true;
            setToolbarTitleText(getResources().getString(R.string.building_select_common_repairer));
            binding.selectResultTitleText.setText(R.string.building_common_repairer);
            binding.clearPersonText.setText(R.string.building_clear_common_repairer);
        }
        // Loads and sorts the users before initUserList hands that list to the adapter.
        initToolbar();
        initUserList();

        binding.sideBar.loadAlphabet();
        binding.sideBar.setOnTouchItemChangedListener(new ListSideBar.TouchItemChangedListener() {
            @Override
            public void onItemTouched(ListSideBar.SideBarItem sideBarItem) {
                // Scrolls to the first user whose spell starts with the touched letter, compared
                // upper-cased. Example: spell "zhang" gives "Z". Users with no spell are skipped,
                // and if none match the list does not move.
                List<User> users = personAdapter.getUsers();
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    String spell = user.getSpell();
                    if (TextUtils.isEmpty(spell)) {
                        continue;
                    }
                    if (String.valueOf(spell.charAt(0)).toUpperCase().equals(sideBarItem.getName())) {
                        ((LinearLayoutManager)
                                binding.personList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });

        if (multiSelect) {
            binding.selectedPersonList.setVisibility(View.VISIBLE);
            // Stays null when the "USER_IDS_STR" extra is empty or parses to no ids, so the chip
            // list starts empty.
            List<User> selectedUsers = null;
            String userIdsStr =
                    getIntent().getStringExtra("USER_IDS_STR");
            if (!TextUtils.isEmpty(userIdsStr)) {
                List<Long> userIds = SqlUtils.parseLongIds(userIdsStr);
                if (userIds.size() > 0) {
                    selectedUsers = UserHelper.getInstance().queryUsersByIds(userIds);
                }
            }
            selectedAdapter = new SelectedPersonAdapter(selectedUsers);
            binding.selectedPersonList.setAdapter(selectedAdapter);

            ChipsLayoutManager chipsLayoutManager =
                    ChipsLayoutManager.newBuilder(this)
                            .setChildGravity(Gravity.TOP)
                            .setScrollingEnabled(true)
                            .setGravityResolver(
                                    new IChildGravityResolver() {
                                        @Override
                                        public int getItemGravity(int position) {
                                            return Gravity.CENTER;
                                        }
                                    })
                            .build();

            binding.selectedPersonList.setLayoutManager(chipsLayoutManager);
            binding.selectedPersonList.addItemDecoration(
                    new SpacingItemDecoration(
                            getResources()
                                    .getDimensionPixelOffset(
                                            R.dimen.base_common_gap_4),
                            getResources()
                                    .getDimensionPixelOffset(
                                            R.dimen.base_common_gap_4)));

            // Tapping a chip removes that user and then unchecks the matching row in the person
            // list.
            selectedAdapter.setOnItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            User selectedUser = selectedAdapter.getData().get(position);
                            onUserChecked(false, selectedUser);
                            refreshSelection();
                        }
                    });
        } else {
            binding.selectResultText.setVisibility(View.VISIBLE);
            // BIZ_ID_DEF_VAL marks a missing "USER_ID" extra, in which case nothing is
            // preselected.
            Long userId =
                    getIntent()
                            .getLongExtra(
                                    "USER_ID",
                                    BaseConstant.BIZ_ID_DEF_VAL);
            if (!userId.equals(BaseConstant.BIZ_ID_DEF_VAL)) {
                User user = UserHelper.getInstance().loadUser(userId);
                if (user != null) {
                    selectedUser = user;
                    binding.selectResultText.setText(user.getReal_name());
                }
            }
        }

        // In multi mode, clearing empties the chips and unchecks every row. In single mode, it
        // finishes at once with defaultId as "USER_ID".
        binding.clearPersonText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelect) {
                            selectedAdapter.setList((Collection) null);
                            refreshSelection();
                        } else {
                            finishWithUser(null);
                        }
                    }
                });
        // Reflects the incoming selection as checked rows once every adapter exists.
        refreshSelection();
    }

    /**
     * Unchecks every row, then checks each one whose user is in userList, matched with
     * List.contains. Callbacks are off throughout, so in single mode checking a row does not run
     * onUserSelected, which would finish the screen.
     */
    private void restoreSelection(List<User> userList) {
        callbackEnabled = false;
        personAdapter.deselectAll();
        for (int i = 0; i < personAdapter.getItemCount(); i++) {
            User user = personAdapter.getUsers().get(i);
            if (userList.contains(user)) {
                personAdapter.select(i);
            }
        }
        callbackEnabled = true;
    }

    /** 将已选用户同步为人员列表中的勾选状态 */
    private void refreshSelection() {
        if (multiSelect) {
            restoreSelection(selectedAdapter.getData());
        } else {
            if (selectedUser != null) {
                List<User> selectedUsers = new ArrayList<>();
                selectedUsers.add(selectedUser);
                restoreSelection(selectedUsers);
            }
        }
    }

    /**
     * In multi mode, back is how the selection is returned, always with RESULT_OK; in single mode,
     * back leaves the normal way with no pick.
     */
    @Override
    public void onBackPressed() {
        if (multiSelect) {
            submitSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.building_activity_select_person, null, false);
        setContentView(binding.getRoot());

        context = this;
        taskId = getIntent().getLongExtra("TASK_ID", BaseConstant.BIZ_ID_DEF_VAL);
        // A missing role falls back to 10, which is single select.
        userRole = getIntent().getIntExtra("USER_ROLE", 10);
        initViews();
    }

    /**
     * Despite the name, this only replaces users with the task's users and sorts them by spell. It
     * must run before initUserList.
     */
    public void initToolbar() {
        users = TaskRoleManager.getInstance().getUsersWithRoleType20(taskId);
        UserSpellSorter.INSTANCE.sortBySpell(users);
    }

    /**
     * Sends the user's id, or defaultId when user is null, with RESULT_OK and closes.
     */
    private void finishWithUser(User user) {
        this.selectedUser = user;
        Intent statusIntent = new Intent();
        Long userId =
                user != null
                        ? user.getId()
                        : defaultId;
        statusIntent.putExtra("USER_ID", userId);
        setResult(RESULT_OK, statusIntent);
        finish();
    }

    public void onUserSelected(User user) {
        finishWithUser(user);
    }

    /**
     * Multi-mode chip bookkeeping: checking adds the user only if absent, so there are no
     * duplicate chips, and unchecking removes the user only if present.
     */
    public void onUserChecked(boolean isChecked, User user) {
        if (isChecked) {
            if (!selectedAdapter.getData().contains(user)) {
                selectedAdapter.addData(user);
            }
        } else {
            if (selectedAdapter.getData().contains(user)) {
                selectedAdapter.removePerson(user);
            }
        }
    }
}
