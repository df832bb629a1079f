/*
 * Shows three statistics tabs for one project (general, per person and repairs) inside a
 * FragmentTabHost. onCreate takes the project id and name from the intent and uses the name as the
 * title. Only then are the tabs built; an invalid id leaves the screen without tabs. All three
 * tabs are given the same argument bundle. Switching tabs turns on page tracking for the fragment
 * found under that tab's tag.
 */
package cn.nordalix.building.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import cn.nordalix.building.R;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.building.ui.fragment.ProjectStatisticsGeneralFragment;
import cn.nordalix.building.ui.fragment.StatisticsPersonFragment;
import cn.nordalix.building.ui.fragment.StatisticsRepairFragment;
import cn.nordalix.widget.TabViewFactory;
import cn.nordalix.widget.activity.LegacyTitleActivity;
import cn.nordalix.widget.fragment.BaseFragment;

import static common.base.constant.BizConstant.INVALID_ID;

// 工程统计
public class ProjectStatisticsActivity extends LegacyTitleActivity {

    private FragmentTabHost mTabHost;
    /**
     * Null until onCreate reads the intent. getLongExtra always yields a value, so afterwards it
     * holds either INVALID_ID or a real id.
     */
    private Long mProjectId = null;
    private String mProjectName;

    private void initToolbar() {
        mTabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. The tab fragments are placed into
        // R.id.real_tab_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        mTabHost.getTabWidget().setDividerDrawable(null);

        Bundle b;
        TabHost.TabSpec projectStatisticsGeneralSpec;
        b = new Bundle();
        // putLong unboxes mProjectId, so this depends on onCreate having set it; its early return
        // guarantees a real id by this point.
        b.putLong("PROJECT_ID", mProjectId);
        // Only the first of the current task type ids is passed as CATEGORY_CLS.
        b.putInt("CATEGORY_CLS", TaskTypeHelper.getCurrentTaskTypeIds().get(0));
        projectStatisticsGeneralSpec = mTabHost.newTabSpec("ProjectStatisticsGeneralFragment").setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_general)));
        mTabHost.addTab(projectStatisticsGeneralSpec, ProjectStatisticsGeneralFragment.class, b);

        TabHost.TabSpec StatisticsPersonSpec;
        StatisticsPersonSpec = mTabHost.newTabSpec("StatisticsPersonFragment").setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_person_statistics)));
        // Uses the same bundle b as the general tab, so both tabs carry PROJECT_ID and
        // CATEGORY_CLS.
        mTabHost.addTab(StatisticsPersonSpec, StatisticsPersonFragment.class, b);

        // TITLE is put into b after the first two tabs are registered, just before the repair tab
        // is added.
        b.putString("TITLE", mProjectName);
        TabHost.TabSpec statisticsRepairSpec;
        statisticsRepairSpec = mTabHost.newTabSpec("StatisticsRepairFragment").setIndicator(
                TabViewFactory.INSTANCE.createTitleTabView(this, getString(R.string.building_repair_statistics)));
        mTabHost.addTab(statisticsRepairSpec, StatisticsRepairFragment.class, b);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // FragmentTabHost uses each tab id as its fragment's tag, so every case looks the
                // fragment up by its own tab id. Ids not listed here fall to default and do
                // nothing.
                switch (tabId) {
                    case "ProjectStatisticsGeneralFragment":
                        Fragment projectStatisticsGeneralFragment = getSupportFragmentManager().findFragmentByTag(
                                "ProjectStatisticsGeneralFragment");
                        // A fragment not yet added comes back null and is skipped, and only
                        // BaseFragment instances can be flagged for tracking.
                        if (projectStatisticsGeneralFragment != null && projectStatisticsGeneralFragment instanceof BaseFragment) {
                            ((BaseFragment) projectStatisticsGeneralFragment).setTrackPage(true);
                        }
                        break;
                    case "StatisticsPersonFragment":
                        Fragment statisticsPersonFragment = getSupportFragmentManager().findFragmentByTag(
                                "StatisticsPersonFragment");
                        if (statisticsPersonFragment != null && statisticsPersonFragment instanceof BaseFragment) {
                            ((BaseFragment) statisticsPersonFragment).setTrackPage(true);
                        }
                        break;
                    case "StatisticsRepairFragment":
                        Fragment statisticsRepairFragmentFragment = getSupportFragmentManager().findFragmentByTag(
                                "StatisticsRepairFragment");
                        if (statisticsRepairFragmentFragment != null && statisticsRepairFragmentFragment instanceof BaseFragment) {
                            ((BaseFragment) statisticsRepairFragmentFragment).setTrackPage(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        setTransparentToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.building_activity_project_statistics);

        Intent intent = getIntent();
        if (intent != null) {
            mProjectId = intent.getLongExtra("PROJECT_ID", INVALID_ID);
            // Returning here skips initToolbar, so with an invalid id no tabs or tab listener are
            // created.
            if (mProjectId.equals(INVALID_ID)) {
                return;
            }
            mProjectName = intent.getStringExtra("NAME");
            // The default toolbar title is kept when NAME is missing or empty.
            if (!TextUtils.isEmpty(mProjectName)) {
                setToolbarTitleText(mProjectName);
            }
        }
        initToolbar();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }
}
