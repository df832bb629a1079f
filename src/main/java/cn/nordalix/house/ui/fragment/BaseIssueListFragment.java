/*
 * Base for issue list screens: it holds the section adapter, forces filters to sort by update
 * time, newest first, and calls the subclass's reportPageView when an activity with request code
 * 106 returns or when the inherited trackPage flag is set on resume.
 */
package cn.nordalix.house.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.nordalix.bizcore.db.dataobject.HouseIssueDao;
import cn.nordalix.house.domain.condition.IssueFilterCondition;
import cn.nordalix.house.ui.adapter.IssueSectionAdapter;
import cn.nordalix.widget.fragment.BaseFragment;

public abstract class BaseIssueListFragment extends BaseFragment {

    protected View rootView;
    protected IssueSectionAdapter issueAdapter;

    /**
     * -1 means no position is pending; result code 10 resets it.
     */
    protected int pendingPosition = -1;
    protected boolean forceRefresh = false;

    protected void applyFilter(IssueFilterCondition filterCondition) {
        // Overwrites any ordering already set on the caller's condition object.
        filterCondition.setOrderProperty(HouseIssueDao.Properties.Update_at);
        filterCondition.setOrderAscOrDesc("desc");
        issueAdapter.applyFilter(filterCondition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 106) {
            switch (resultCode) {
                case 11:
                case 12:
                    reportPageView();
                    break;
                case 10:
                    // 强制刷新数据并重置位置
                    forceRefresh = true;
                    reportPageView();
                    forceRefresh = false;
                    pendingPosition = -1;
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trackPage) {
            reportPageView();
        }
        // Cleared after each resume, so later resumes skip the report until the flag is set again.
        trackPage = false;
    }

    public abstract void reportPageView();
}
