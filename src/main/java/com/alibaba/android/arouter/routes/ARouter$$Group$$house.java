/*
 * Fills the router's path map with the "house" group: six activities, two board fragments, ten
 * providers and two sync providers, twenty routes in all. Screens are opened by path, so modules
 * that navigate into this group need only the path strings, not the activity classes. The router
 * calls loadInto when a "/house/..." path is first resolved, then answers later lookups from the
 * filled map.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.house.biz.service.FilterAreaServiceImpl;
import cn.nordalix.house.biz.service.SelectFilterCategoryServiceImpl;
import cn.nordalix.house.biz.service.SelectIssueAreaServiceImpl;
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueSearchServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueSyncServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueUpdateServiceImpl;
import cn.nordalix.house.biz.service.person.SelectCheckerServiceImpl;
import cn.nordalix.house.biz.service.person.SelectRepairerServiceImpl;
import cn.nordalix.house.biz.service.task.TaskServiceImpl;
import cn.nordalix.house.sync.service.SyncHouseCommonService;
import cn.nordalix.house.sync.service.SyncTaskEndService;
import cn.nordalix.house.ui.activity.MainActivity;
import cn.nordalix.house.ui.activity.NoticeIssueListActivity;
import cn.nordalix.house.ui.activity.SelectFloorActivity;
import cn.nordalix.house.ui.activity.statistic.ProjectStatisticsActivity;
import cn.nordalix.house.ui.activity.statistic.StatisticsIssueListActivity;
import cn.nordalix.house.ui.activity.statistic.TaskStatisticsActivity;
import cn.nordalix.house.ui.fragment.HouseBoardProjectFragment;
import cn.nordalix.house.ui.fragment.HouseBoardTeamFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "house" group: house inspection: its screens, boards, services and sync steps.
 */
public class ARouter$$Group$$house implements IRouteGroup {
  /**
   * Every put passes "house" as the group and uses a key beginning with "/house/". A route whose
   * key had a different first segment would be written here yet searched for in another group's
   * table, so the two must stay in step.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/house/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/house/activity/main", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/activity/notice_issue_list", RouteMeta.build(RouteType.ACTIVITY, NoticeIssueListActivity.class, "/house/activity/notice_issue_list", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/activity/select_floor", RouteMeta.build(RouteType.ACTIVITY, SelectFloorActivity.class, "/house/activity/select_floor", "house", null, -1, Integer.MIN_VALUE));
    // The three statistics screens sit under "/house/activity/statistics/". The last one maps
    // "specific_task_page" to TaskStatisticsActivity, so the path segment and the class name
    // differ and a caller has to use the exact path string.
    atlas.put("/house/activity/statistics/issue_list", RouteMeta.build(RouteType.ACTIVITY, StatisticsIssueListActivity.class, "/house/activity/statistics/issue_list", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/activity/statistics/project", RouteMeta.build(RouteType.ACTIVITY, ProjectStatisticsActivity.class, "/house/activity/statistics/project", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/activity/statistics/specific_task_page", RouteMeta.build(RouteType.ACTIVITY, TaskStatisticsActivity.class, "/house/activity/statistics/specific_task_page", "house", null, -1, Integer.MIN_VALUE));
    // The project and team boards are FRAGMENT routes. Navigation hands back a new fragment object
    // each time instead of starting a screen.
    atlas.put("/house/fragment/board/project", RouteMeta.build(RouteType.FRAGMENT, HouseBoardProjectFragment.class, "/house/fragment/board/project", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/fragment/board/team", RouteMeta.build(RouteType.FRAGMENT, HouseBoardTeamFragment.class, "/house/fragment/board/team", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/category_necessary_log", RouteMeta.build(RouteType.PROVIDER, CategoryNecessaryLogServiceImpl.class, "/house/service/category_necessary_log", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/issue_search", RouteMeta.build(RouteType.PROVIDER, IssueSearchServiceImpl.class, "/house/service/issue_search", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/issue_sync", RouteMeta.build(RouteType.PROVIDER, IssueSyncServiceImpl.class, "/house/service/issue_sync", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/issue_update", RouteMeta.build(RouteType.PROVIDER, IssueUpdateServiceImpl.class, "/house/service/issue_update", "house", null, -1, Integer.MIN_VALUE));
    // The select providers share the "/house/service/select/" prefix. The area filter is
    // registered as "filter_area_2" and must be requested under that exact key, since this table
    // has no "filter_area" entry.
    atlas.put("/house/service/select/checker", RouteMeta.build(RouteType.PROVIDER, SelectCheckerServiceImpl.class, "/house/service/select/checker", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/select/filter_area_2", RouteMeta.build(RouteType.PROVIDER, FilterAreaServiceImpl.class, "/house/service/select/filter_area_2", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/select/filter_category", RouteMeta.build(RouteType.PROVIDER, SelectFilterCategoryServiceImpl.class, "/house/service/select/filter_category", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/select/issue_area", RouteMeta.build(RouteType.PROVIDER, SelectIssueAreaServiceImpl.class, "/house/service/select/issue_area", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/select/repairer", RouteMeta.build(RouteType.PROVIDER, SelectRepairerServiceImpl.class, "/house/service/select/repairer", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/service/task", RouteMeta.build(RouteType.PROVIDER, TaskServiceImpl.class, "/house/service/task", "house", null, -1, Integer.MIN_VALUE));
    // "/house/sync/house/common" repeats "house" after "sync". Only the first segment picks the
    // group, so the second is just part of the key.
    atlas.put("/house/sync/house/common", RouteMeta.build(RouteType.PROVIDER, SyncHouseCommonService.class, "/house/sync/house/common", "house", null, -1, Integer.MIN_VALUE));
    atlas.put("/house/sync/task/end", RouteMeta.build(RouteType.PROVIDER, SyncTaskEndService.class, "/house/sync/task/end", "house", null, -1, Integer.MIN_VALUE));
  }
}
