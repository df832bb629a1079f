/*
 * Hosts four child fragments in a FragmentTabHost: task operation, category task list, issue list
 * and record list, each tagged with its class's simple name. onCreateView inflates the layout,
 * keeps the activity and the child fragment manager, then getPageName builds the tabs against that
 * manager and the real_tab_content container. Switching tabs looks up the shown child fragment by
 * that tag and flags it for page tracking. reportPageView then hides or shows the second tab
 * depending on whether the key procedure is open for the current user, and it can be called again
 * later to re-apply that rule.
 */
package cn.nordalix.keyprocedure.ui.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CurrentTaskState;
import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.fragment.BaseFragment;

public class MainTabFragment extends BaseFragment {

    public static final String TAG = MainTabFragment.class.getSimpleName();
    private View rootView;
    private FragmentTabHost tabHost;
    private FragmentManager childFragmentManager;
    private Context context;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyprocedure_fragment_main_tab, container, false);
        context = getActivity();
        childFragmentManager = getChildFragmentManager();
        getPageName();
        return rootView;
    }

    private void getPageName() {
        tabHost = rootView.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; it binds the tabs to the child fragment manager,
        // so the tab fragments are nested in this fragment and placed in real_tab_content.
        tabHost.setup(context, childFragmentManager, R.id.real_tab_content);

        // The issue and record tabs are given a false add flag; RecordListFragment reads
        // ADD_RECORD and hides its add button when it is false.
        Bundle issueArgs = new Bundle();
        issueArgs.putBoolean("ADD_ISSUE", false);
        Bundle recordArgs = new Bundle();
        recordArgs.putBoolean("ADD_RECORD", false);

        TabHost.TabSpec tabTaskListSpec = tabHost.newTabSpec(TaskOperationMainFragment.class
                .getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context,
                getString(R.string.keyprocedure_category_task_operation)));
        // The first two tabs get no arguments, so their fragments start from their own defaults.
        tabHost.addTab(tabTaskListSpec, TaskOperationMainFragment.class, null);

        TabHost.TabSpec correctiveListSpec = tabHost.newTabSpec(
                CategoryTaskListFragment.class.getSimpleName()).setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(context,
                        getString(R.string.keyprocedure_category_task_list)));
        tabHost.addTab(correctiveListSpec, CategoryTaskListFragment.class, null);

        TabHost.TabSpec problemListSpec = tabHost.newTabSpec(IssueListFragment.class
                .getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context,
                getString(R.string.keyprocedure_issue_list)));
        tabHost.addTab(problemListSpec, IssueListFragment.class, issueArgs);


        TabHost.TabSpec recordListSpec = tabHost.newTabSpec(RecordListFragment.class
                .getSimpleName()).setIndicator(TabViewFactory.INSTANCE.createTitleTabView(context,
                getString(R.string.keyprocedure_record_list)));
        tabHost.addTab(recordListSpec, RecordListFragment.class, recordArgs);


        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // FragmentTabHost adds each tab fragment under its tab tag, so the tabId passed
                // here, a class simple name, finds the fragment just shown. Only BaseFragment
                // subclasses are flagged; RecordListFragment's onResume, for example, reloads its
                // list when its trackPage flag is on.
                Fragment topFragment = getChildFragmentManager().findFragmentByTag(tabId);
                if (topFragment != null && topFragment instanceof BaseFragment) {
                    ((BaseFragment) topFragment).setTrackPage(true);
                }
            }
        });


        // Runs last, once all four tab indicators exist, because it addresses them by index.
        reportPageView();
    }

    public void reportPageView() {
        // Index 1 is the second tab added, the category task list. When the current user is known
        // and the key procedure is open for them, that tab is hidden and tab 0 is clicked so the
        // selection cannot stay on a hidden tab; a null user id or a closed procedure shows the
        // tab again.
        Long currUserId = CurrentTaskState.getInstance().getCurrentUserId();
        if (currUserId != null && KeyProTaskService.getInstance().isKeyProcedureOpen(currUserId)) {
            tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
            tabHost.getTabWidget().getChildAt(0).performClick();
        } else {
            tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

}
