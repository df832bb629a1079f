/*
 * Base for issue-list fragments: subclasses create the IssueTileAdapter and implement refreshData,
 * and the three refresh helpers set a sort order and display type on the given filter before
 * asking the adapter to reload. A return from request 13, or a resume with trackPage set, triggers
 * refreshData.
 */
package cn.nordalix.building.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao;
import cn.nordalix.building.domain.biz.IssueFilterCondition;
import cn.nordalix.building.domain.biz.IssueListRefreshParam;
import cn.nordalix.building.ui.adapter.IssueTileAdapter;
import cn.nordalix.widget.fragment.BaseFragment;

public abstract class BaseIssueListFragment extends BaseFragment {
    public static final String TAG = BaseIssueListFragment.class.getSimpleName();
    protected View rootView;
    protected IssueTileAdapter adapter;

    protected boolean showBottomBar;
    protected boolean showWholeAreaPath;
    protected int refreshType = -1;
    protected boolean forceRefresh = false;

    /**
     * Reads the display flags from the fragment arguments, both false when absent; arguments must
     * be set, and this should run before the refresh helpers because they pass showWholeAreaPath
     * on.
     */
    protected void reportPageView() {
        Bundle bundle = getArguments();
        showBottomBar = bundle.getBoolean("SHOW_BOTTOM_BAR", false);
        showWholeAreaPath = bundle.getBoolean("SHOW_WHOLE_AREA_PATH", false);
    }

    /**
     * Each helper changes the caller's filter in place; this one sorts by plan end, newest first,
     * with show type 1.
     */
    protected void refreshByPlanEnd(IssueFilterCondition filterCondition) {
        filterCondition.setOrderProperty(BuildingIssueDao.Properties.Plan_end_on);
        filterCondition.setOrderAscOrDesc("desc");
        IssueListRefreshParam refreshParam = new IssueListRefreshParam();
        refreshParam.setShowType(1);
        refreshParam.setShowWholeAreaPath(showWholeAreaPath);
        adapter.refresh(filterCondition, refreshParam);
    }

    protected void refreshByCategory(IssueFilterCondition filterCondition, int categoryCls) {
        filterCondition.setOrderProperty(BuildingIssueDao.Properties.Update_at);
        filterCondition.setOrderAscOrDesc("desc");
        // A categoryCls of 0 adds no category filter and leaves any category already set on the
        // filter.
        if (categoryCls != 0) {
            filterCondition.setCategoryCls(categoryCls);
        }
        IssueListRefreshParam refreshParam = new IssueListRefreshParam();
        refreshParam.setShowType(0);
        refreshParam.setShowWholeAreaPath(showWholeAreaPath);
        adapter.refresh(filterCondition, refreshParam);
    }

    protected void refreshByStatus(IssueFilterCondition filterCondition) {
        filterCondition.setOrderProperty(BuildingIssueDao.Properties.Status);
        filterCondition.setOrderAscOrDesc("asc");
        IssueListRefreshParam refreshParam = new IssueListRefreshParam();
        refreshParam.setShowType(2);
        refreshParam.setShowWholeAreaPath(showWholeAreaPath);
        adapter.refresh(filterCondition, refreshParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            switch (resultCode) {
                case 10:
                    // forceRefresh is true only while this refreshData call runs, so subclasses
                    // can read it there; refreshType is then reset to -1.
                    forceRefresh = true;
                    refreshData();
                    forceRefresh = false;
                    refreshType = -1;
                    break;
                case 11:
                case 12:
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once when trackPage is set, then clears it so later resumes do not reload.
        if (trackPage) {
            refreshData();
        }
        trackPage = false;
    }

    public abstract void refreshData();
}
