/*
 * Registers the 19 routes of the collaboration group into the router's path map: seven activities,
 * two fragments and ten providers. Each put stores, under that same path as the key, a RouteMeta
 * holding the route type, target class, path and group name. The router reads these entries when a
 * /collaboration path is navigated.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.collaboration.biz.service.AreaHistoryServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueGroupServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueLogServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueServiceImpl;
import cn.nordalix.collaboration.biz.service.JobClsInfoServiceImpl;
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingServiceImpl;
import cn.nordalix.collaboration.biz.service.QuickAddIssueServiceImpl;
import cn.nordalix.collaboration.biz.service.SelectAreaServiceImpl;
import cn.nordalix.collaboration.biz.service.selectperson.SelectUserByRoleServiceImpl;
import cn.nordalix.collaboration.biz.service.selectperson.SelectUserInProjectServiceImpl;
import cn.nordalix.collaboration.ui.activity.AddGroupActivity;
import cn.nordalix.collaboration.ui.activity.AddIssueActivity;
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity;
import cn.nordalix.collaboration.ui.activity.IssueListActivity;
import cn.nordalix.collaboration.ui.activity.MainActivity;
import cn.nordalix.collaboration.ui.activity.RelatedIssueListActivity;
import cn.nordalix.collaboration.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.collaboration.ui.fragment.CollaborationBoardFragment;
import cn.nordalix.collaboration.ui.fragment.ElevationFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "collaboration" group: collaborative issue tracking: its screens, board, elevation page and
 * services.
 */
public class ARouter$$Group$$collaboration implements IRouteGroup {
  /**
   * Each put replaces any earlier value for the same key. A path reused by another table would
   * therefore change which class it opens.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The seven activity routes come first; each starts its screen with an intent for the stored
    // class.
    atlas.put("/collaboration/activity/add_group", RouteMeta.build(RouteType.ACTIVITY, AddGroupActivity.class, "/collaboration/activity/add_group", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/activity/add_issue", RouteMeta.build(RouteType.ACTIVITY, AddIssueActivity.class, "/collaboration/activity/add_issue", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/activity/issue_detail", RouteMeta.build(RouteType.ACTIVITY, IssueDetailActivity.class, "/collaboration/activity/issue_detail", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/activity/issue_list", RouteMeta.build(RouteType.ACTIVITY, IssueListActivity.class, "/collaboration/activity/issue_list", "collaboration", null, -1, Integer.MIN_VALUE));
    // This MainActivity is the collaboration package's own class. The assessment and combine
    // tables route their own MainActivity classes under their own paths.
    atlas.put("/collaboration/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/collaboration/activity/main", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/activity/related_issue", RouteMeta.build(RouteType.ACTIVITY, RelatedIssueListActivity.class, "/collaboration/activity/related_issue", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/activity/statistics_issue_list", RouteMeta.build(RouteType.ACTIVITY, StatisticsIssueListActivity.class, "/collaboration/activity/statistics_issue_list", "collaboration", null, -1, Integer.MIN_VALUE));
    // A FRAGMENT route: navigating it yields a new instance of the fragment class rather than
    // starting an activity.
    atlas.put("/collaboration/fragment/board", RouteMeta.build(RouteType.FRAGMENT, CollaborationBoardFragment.class, "/collaboration/fragment/board", "collaboration", null, -1, Integer.MIN_VALUE));
    // The elevation fragment's path uses "page" where others use "fragment". The router treats the
    // path as an opaque key, so only the RouteType argument decides how it opens.
    atlas.put("/collaboration/page/elevation", RouteMeta.build(RouteType.FRAGMENT, ElevationFragment.class, "/collaboration/page/elevation", "collaboration", null, -1, Integer.MIN_VALUE));
    // The path add_issue maps to QuickAddIssueServiceImpl. The combine group routes its own
    // QuickAddIssueServiceImpl, from another package, under /combine/service/quick_add_issue.
    atlas.put("/collaboration/service/add_issue", RouteMeta.build(RouteType.PROVIDER, QuickAddIssueServiceImpl.class, "/collaboration/service/add_issue", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/area_history", RouteMeta.build(RouteType.PROVIDER, AreaHistoryServiceImpl.class, "/collaboration/service/area_history", "collaboration", null, -1, Integer.MIN_VALUE));
    // This IssueServiceImpl is collaboration's class. The assessment group registers a different
    // IssueServiceImpl at /assessment/service/issue.
    atlas.put("/collaboration/service/issue", RouteMeta.build(RouteType.PROVIDER, IssueServiceImpl.class, "/collaboration/service/issue", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/issue_group", RouteMeta.build(RouteType.PROVIDER, IssueGroupServiceImpl.class, "/collaboration/service/issue_group", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/issue_log", RouteMeta.build(RouteType.PROVIDER, IssueLogServiceImpl.class, "/collaboration/service/issue_log", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/job_cls_info", RouteMeta.build(RouteType.PROVIDER, JobClsInfoServiceImpl.class, "/collaboration/service/job_cls_info", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/project_job_cls_setting", RouteMeta.build(RouteType.PROVIDER, ProjectJobClsSettingServiceImpl.class, "/collaboration/service/project_job_cls_setting", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/select/area", RouteMeta.build(RouteType.PROVIDER, SelectAreaServiceImpl.class, "/collaboration/service/select/area", "collaboration", null, -1, Integer.MIN_VALUE));
    // Both user pickers come from the selectperson subpackage. select/user_in_project also exists
    // in the assessment group with another class, and the different group prefix keeps the two
    // keys apart.
    atlas.put("/collaboration/service/select/user_by_role", RouteMeta.build(RouteType.PROVIDER, SelectUserByRoleServiceImpl.class, "/collaboration/service/select/user_by_role", "collaboration", null, -1, Integer.MIN_VALUE));
    atlas.put("/collaboration/service/select/user_in_project", RouteMeta.build(RouteType.PROVIDER, SelectUserInProjectServiceImpl.class, "/collaboration/service/select/user_in_project", "collaboration", null, -1, Integer.MIN_VALUE));
  }
}
