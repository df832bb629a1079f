/*
 * Shows the users a task can be assigned to, sorted by the pinyin of their real names, with an
 * alphabet side bar for jumping and a keyword filter. onCreateView first loads and sorts the users
 * from the fragment arguments, then builds the list and side bar, because the adapter is created
 * over displayedUsers and must see the loaded data. allUsers keeps the full sorted list, while
 * displayedUsers is what the adapter shows and is refilled in place by filterUsers. Tapping a row
 * hands that user's id back to the hosting SelectPersonActivity.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AssignUserManager;
import cn.nordalix.keyprocedure.manager.UserQueryHelper;
import cn.nordalix.keyprocedure.ui.activity.biz.SelectPersonActivity;
import cn.nordalix.keyprocedure.adapter.UserIndexAdapter;
import cn.nordalix.util.common.StringUtil;
import cn.nordalix.widget.ListSideBar;
import cn.nordalix.widget.fragment.BaseFragment;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择用户列表 Fragment
 */
public class PersonListFragment extends BaseFragment {
    private Context context;
    private View rootView;
    /**
     * Filled and cleared in place, never replaced, since the adapter keeps a reference to this
     * same list.
     */
    private List<User> displayedUsers = new ArrayList<>();
    private List<User> allUsers = new ArrayList<>();

    private ListSideBar sideBar;
    private ListView listView;
    private UserIndexAdapter adapter;

    private SelectPersonActivity activity;

    /**
     * 从外部传递进来的参数
     */
    private Long taskId;
    /**
     * Keeps 20 only when there are no arguments; with arguments a missing key reads as 0, which
     * matches neither loading branch.
     */
    private Integer taskRoleType = 20;
    private Long areaId;
    private String checkItemKey;

    private void reportPageView() {
        // The cast assumes the host is a SelectPersonActivity.
        activity = (SelectPersonActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskId = bundle.getLong("TASK_ID", KeyProcedureConfig.DEFAULT_ID);
            taskRoleType = bundle.getInt("ARG_KEY_TASK_ROLE_TYPE");
            areaId = bundle.getLong("AREA_ID", KeyProcedureConfig.DEFAULT_ID);
            checkItemKey = bundle.getString("CHECK_ITEM_KEY");
        }

        // Without arguments taskId stays null and nothing is loaded, leaving both lists empty;
        // with arguments getLong always yields a value, so taskId is non-null.
        if (taskId == null) {
            return;
        }
        // 按角色类型加载候选人员
        if (taskRoleType.equals(20)) {
            // Role type 20 loads users by role for the task; 60 loads assignable users only when
            // an area id and a check item key are also given; any other type keeps the current
            // list.
            allUsers = UserQueryHelper.getInstance().getUsersByRole(taskId);
        } else if (taskRoleType.equals(60) && areaId != KeyProcedureConfig.DEFAULT_ID && !TextUtils.isEmpty(checkItemKey)) {
            allUsers = AssignUserManager.getInstance().getAssignableUsers(taskId, areaId, checkItemKey);
        }

        // 以拼音排序
        for (User user : allUsers) {
            // A name whose pinyin conversion is blank is filed under '#', so every user has a
            // non-blank spell to sort and index on.
            String pinyin = Pinyin.toPinyin(user.getReal_name(), "");
            if (StringUtil.isBlank(pinyin)) {
                user.setSpell("#");
            } else {
                user.setSpell(pinyin);
            }
        }
        // Plain String order on the spell, so '#' (code 35) sorts ahead of letters; the side bar
        // lookup relies on this order to land on the first row of each group.
        Collections.sort(allUsers, new Comparator<User>() {
            @Override
            public int compare(User o1, User o2) {
                return o1.getSpell().compareTo(o2.getSpell());
            }
        });

        // Copied into displayedUsers rather than shared, so filtering never changes allUsers.
        displayedUsers.clear();
        displayedUsers.addAll(allUsers);
    }

    private void getPageName() {
        // 初始化 UI
        sideBar = rootView.findViewById(R.id.side_bar_person_list);
        listView = rootView.findViewById(R.id.lv_corrective_list);

        adapter = new UserIndexAdapter(context, R.layout.keyprocedure_item_person, displayedUsers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes displayedUsers, which matches the adapter's rows even after
                // filtering.
                User user = PersonListFragment.this.displayedUsers.get(position);
                if (activity != null) {
                    activity.returnSelectedPerson(user.getId());
                }
            }
        });

        // 设置 ListSideBar
        sideBar.loadAlphabet();
        sideBar.setOnTouchItemChangedListener(new ListSideBar.TouchItemChangedListener() {
            @Override
            public void onItemTouched(ListSideBar.SideBarItem item) {
                // Scans from the top and stops at the first user whose spell starts with the
                // touched letter once upper-cased, which is the start of that group because the
                // list is sorted; a letter with no users leaves the scroll position unchanged.
                for (int i = 0, count = displayedUsers.size(); i < count; i++) {
                    User data = displayedUsers.get(i);
                    String spell = data.getSpell();
                    if (StringUtil.isBlank(spell)) {
                        continue;
                    }

                    if (String.valueOf(spell.charAt(0)).toUpperCase().equals
                            (item.getName())) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyprocedure_fragment_person_list, container, false);
        context = getActivity();
        // Data before UI: getPageName creates the adapter over displayedUsers, which
        // reportPageView must already have filled.
        reportPageView();
        getPageName();
        return rootView;
    }

    /**
     * Case-sensitive substring match on the real name that keeps the sorted order; a blank keyword
     * restores every user. It needs onCreateView to have run, because it notifies the adapter.
     */
    public void filterUsers(String keyword) {
        displayedUsers.clear();
        if (StringUtil.isBlank(keyword)) {
            displayedUsers.addAll(allUsers);
        } else {
            List<User> filteredUsers = new ArrayList<>();
            for (User user : allUsers) {
                if (user.getReal_name().contains(keyword)) {
                    filteredUsers.add(user);
                }
            }
            displayedUsers.addAll(filteredUsers);
        }
        adapter.notifyDataSetChanged();
    }
}
