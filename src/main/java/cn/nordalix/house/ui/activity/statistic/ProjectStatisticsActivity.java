/*
 * Shows statistics for one project. onCreate reads group, team and project ids and a source tag
 * from the launching intent. It looks the project up through the service locator to title the
 * toolbar, then puts a statistics fragment built from those values into the layout's fragment
 * container. The activity also acts as callback host for web-view statistics fragments: its
 * navigation callbacks do nothing, and only the project id is passed through.
 */
package cn.nordalix.house.ui.activity.statistic;

import android.os.Bundle;

import cn.nordalix.bizcore.db.dataobject.common.Project;
import cn.nordalix.bizcore.service.base.ProjectService;
import cn.nordalix.house.R;
import cn.nordalix.house.ui.fragment.ProjectStatisticFragment;
import cn.nordalix.publicui.ui.fragment.CommonWebViewFragment;
import cn.nordalix.widget.activity.LegacyTitleActivity;

import common.base.constant.BizConstant;
import framework.service.core.api.locator.ServiceLocator;

public class ProjectStatisticsActivity extends LegacyTitleActivity implements CommonWebViewFragment.StatisticsFragmentCallback {

    private Long groupId;
    private Long teamId;
    private Long projectId;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_activity_project_statistics);
        if (getIntent() != null) {
            groupId = getIntent().getLongExtra("GROUP_ID", BizConstant.BaseConstant);
            teamId = getIntent().getLongExtra("TEAM_ID", BizConstant.BaseConstant);
            projectId = getIntent().getLongExtra("PROJECT_ID", BizConstant.BaseConstant);
            source = getIntent().getStringExtra("SOURCE");
            // A missing project id leaves the default constant in place. onCreate then returns
            // here, so neither the fragment nor the transparent toolbar is set up.
            if (projectId.equals(BizConstant.BaseConstant)) {
                return;
            }
            Project project = ServiceLocator.getInstance().getService(ProjectService.class).getProjectById(projectId);
            // The lookup may find no project, and the toolbar title is then left unchanged.
            if (null != project) {
                setToolbarTitleText(project.getName());
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, ProjectStatisticFragment.Companion.newInstance(groupId, teamId,
                        projectId, source, false)).commit();
        setTransparentToolbar();
    }

    @Override
    protected boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public void openHome() {

    }

    @Override
    public void openStatistics() {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void refreshPage() {

    }

    /**
     * Team and group ids report the shared default constant instead of the intent values; only
     * getProjectId returns what onCreate read.
     */
    @Override
    public long getTeamId() {
        return BizConstant.BaseConstant;
    }

    @Override
    public long getGroupId() {
        return BizConstant.BaseConstant;
    }

    @Override
    public long getProjectId() {
        // Unboxes the field, so this relies on onCreate having assigned projectId from an intent;
        // without one the field is still null.
        return projectId;
    }
}
