/*
 * Person picker started for result with request code 1. It finishes with "USER_ID" set to the
 * picked user's id, or 0 when the clear button is used. The intent extras read in initToolbar
 * decide which PersonListFragment tabs initTabs builds. The role-60 tab needs an area, a check
 * item key and an assignable user for the current task, while the role-20 tab is always added.
 * Text typed in the search box is passed to every attached PersonListFragment.
 */
package cn.nordalix.keyprocedure.ui.activity.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.AssignUserManager;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.ui.fragement.PersonListFragment;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Collection;

public class SelectPersonActivity extends LegacyTitleActivity {
    private Long taskId;
    private Long areaId;
    private String checkItemKey;

    private SearchView searchView;
    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyprocedure_activity_select_person);
        setToolbarTitleText(getResources().getString(R.string.keyprocedure_select_corrective_person));
        // initToolbar must run before initTabs, because initTabs reads the fields it sets.
        initToolbar();
        initTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_action, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.search));
        // Change and submit both filter, so the list narrows with each keystroke; returning true
        // marks the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                filterPersons(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                filterPersons(query);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Walks the fragments currently attached to the support fragment manager, and only
     * PersonListFragment instances get the query.
     */
    private void filterPersons(String query) {
        Collection collection = getSupportFragmentManager().getFragments();
        for (Object object : collection) {
            if (object instanceof PersonListFragment) {
                ((PersonListFragment) object).filterUsers(query);
            }
        }

    }

    /**
     * Sets RESULT_OK with the id under "USER_ID" and finishes, so the caller gets it under request
     * code 1.
     */
    public void returnSelectedPerson(Long userId) {
        Intent intent = new Intent();
        intent.putExtra("USER_ID", userId);
        SelectPersonActivity.this.setResult(RESULT_OK, intent);
        SelectPersonActivity.this.finish();
    }

    private void initToolbar() {
        // Missing extras fall back to DEFAULT_ID; checkItemKey is null when absent.
        taskId = getIntent().getLongExtra("TASK_ID", KeyProcedureConfig.DEFAULT_ID);
        areaId = getIntent().getLongExtra("AREA_ID", KeyProcedureConfig.DEFAULT_ID);
        checkItemKey = getIntent().getStringExtra("CHECK_ITEM_KEY");
    }

    private void initTabs() {
        setTransparentToolbar();

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab; tab fragments are placed into R.id.real_tab_content.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);

        // 60 and 20 are the task role types handed to PersonListFragment
        if (areaId != KeyProcedureConfig.DEFAULT_ID && !TextUtils.isEmpty(checkItemKey)) {
            Long currentTaskId = CurrentTaskState.getInstance().getCurrentTaskId();
            // Without a current task only the role-20 tab and the clear-button listener set up
            // below are added.
            boolean hasAssignableUser = currentTaskId != null
                    && AssignUserManager.getInstance().hasAssignableUser(currentTaskId, areaId, checkItemKey);
            if (hasAssignableUser) {
                Bundle bundleGuest = new Bundle();
                bundleGuest.putInt("ARG_KEY_TASK_ROLE_TYPE", 60);
                // The role-60 tab gets task, area and check item key, while the role-20 tab below
                // gets only the task id.
                bundleGuest.putLong("TASK_ID", taskId);
                bundleGuest.putLong("AREA_ID", areaId);
                bundleGuest.putString("CHECK_ITEM_KEY", checkItemKey);
                TabHost.TabSpec guestTab = tabHost.newTabSpec(String.valueOf(60)).setIndicator(
                        TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.keyprocedure_corrective_presetor)));
                tabHost.addTab(guestTab, PersonListFragment.class, bundleGuest);
            }
        }

        Bundle bundlePerson = new Bundle();
        bundlePerson.putLong("TASK_ID", taskId);
        bundlePerson.putInt("ARG_KEY_TASK_ROLE_TYPE", 20);
        // Each tab's tag is its role type as a string, "60" or "20".
        TabHost.TabSpec personTab = tabHost.newTabSpec(String.valueOf(20)).setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.keyprocedure_corrective_person)));
        tabHost.addTab(personTab, PersonListFragment.class, bundlePerson);

        View clearPerson = findViewById(R.id.tv_clear_person);
        clearPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Returning 0 as the user id is how the clear button signals that no person is
                // chosen.
                SelectPersonActivity.this.returnSelectedPerson((long) 0);
            }
        });
    }

    public static void start(Activity activity, Long taskId, Long areaId, String itemKey) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("TASK_ID", taskId);
        intent.putExtra("AREA_ID", areaId);
        intent.putExtra("CHECK_ITEM_KEY", itemKey);
        // Request code 1 tags this result for the caller's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected boolean isStatisticsDisabled() {
        // Returns true, unlike the other pickers, so statistics are disabled here.
        return true;
    }
}
