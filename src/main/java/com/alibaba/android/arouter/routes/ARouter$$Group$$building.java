/*
 * Registers the 27 routes of the building group into the router's path map: six activities, two
 * board fragments and nineteen providers, the last five of them sync steps under /building/sync.
 * Each entry maps a path to a RouteMeta built from the route type, the target class, the same path
 * and the group name. The router calls loadInto when a /building path is first looked up; later
 * lookups read the stored entries.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.building.biz.service.NoticeIssueRepairerServiceImpl;
import cn.nordalix.building.biz.service.area.EditCustomDescServiceImpl;
import cn.nordalix.building.biz.service.area.EditIssueDescServiceImpl;
import cn.nordalix.building.biz.service.area.SelectAreaServiceImpl;
import cn.nordalix.building.biz.service.category.BuildingAreaHistoryServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueSearchServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncServiceImpl;
import cn.nordalix.building.biz.service.issue.BuildingIssueUpdateServiceImpl;
import cn.nordalix.building.biz.service.person.SelectCheckerServiceImpl;
import cn.nordalix.building.biz.service.person.SelectRecipientServiceImpl;
import cn.nordalix.building.biz.service.person.SelectRecorderServiceImpl;
import cn.nordalix.building.biz.service.person.SelectRepairerServiceImpl;
import cn.nordalix.building.biz.service.task.BuildingTaskServiceImpl;
import cn.nordalix.building.biz.service.todo.BuildingTodoServiceImpl;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingCommonService;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingIssueService;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingTaskEndService;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingTodoRelevantService;
import cn.nordalix.building.biz.sync.service.building.SyncBuildingTodoService;
import cn.nordalix.building.ui.activity.NoticeIssueListActivity;
import cn.nordalix.building.ui.activity.StatisticsIssueListActivity;
import cn.nordalix.building.ui.activity.safety.CheckTaskActivity;
import cn.nordalix.building.ui.fragment.BuildingBoardProjectFragment;
import cn.nordalix.building.ui.fragment.BuildingBoardTeamFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "building" group: building quality: its screens, boards, services and sync steps.
 */
public class ARouter$$Group$$building implements IRouteGroup {
  /**
   * Every entry passes null parameter types, priority -1 and extra Integer.MIN_VALUE. A route with
   * injected parameters or extra flags would carry them in those arguments.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ACTIVITY routes are opened by starting an intent for the stored class, so that class must be
    // a registered activity.
    atlas.put("/building/activity/check_task", RouteMeta.build(RouteType.ACTIVITY, CheckTaskActivity.class, "/building/activity/check_task", "building", null, -1, Integer.MIN_VALUE));
    // The segment issue_list resolves to StatisticsIssueListActivity. The key, not the class name,
    // is what callers navigate by.
    atlas.put("/building/activity/issue_list", RouteMeta.build(RouteType.ACTIVITY, StatisticsIssueListActivity.class, "/building/activity/issue_list", "building", null, -1, Integer.MIN_VALUE));
    // This group routes three different MainActivity classes, from the main, figureprogress and
    // safety packages, so each is written fully qualified. Their paths /building/activity/main,
    // /building/figure/activity/main and /building/safety/activity/main keep them apart.
    atlas.put("/building/activity/main", RouteMeta.build(RouteType.ACTIVITY, cn.nordalix.building.ui.activity.main.MainActivity.class, "/building/activity/main", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/activity/notice_issue_list", RouteMeta.build(RouteType.ACTIVITY, NoticeIssueListActivity.class, "/building/activity/notice_issue_list", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/figure/activity/main", RouteMeta.build(RouteType.ACTIVITY, cn.nordalix.building.ui.activity.figureprogress.MainActivity.class, "/building/figure/activity/main", "building", null, -1, Integer.MIN_VALUE));
    // FRAGMENT routes give the caller a new instance of the class on each navigation instead of
    // starting a screen. The two board fragments are the only such routes in this group.
    atlas.put("/building/fragment/board/project", RouteMeta.build(RouteType.FRAGMENT, BuildingBoardProjectFragment.class, "/building/fragment/board/project", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/fragment/board/team", RouteMeta.build(RouteType.FRAGMENT, BuildingBoardTeamFragment.class, "/building/fragment/board/team", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/safety/activity/main", RouteMeta.build(RouteType.ACTIVITY, cn.nordalix.building.ui.activity.safety.MainActivity.class, "/building/safety/activity/main", "building", null, -1, Integer.MIN_VALUE));
    // From here on, every route is a PROVIDER. The router instantiates the class once, caches it,
    // and returns that same instance to later lookups of the path.
    atlas.put("/building/service/area_history", RouteMeta.build(RouteType.PROVIDER, BuildingAreaHistoryServiceImpl.class, "/building/service/area_history", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/building_todo_issue", RouteMeta.build(RouteType.PROVIDER, BuildingTodoServiceImpl.class, "/building/service/building_todo_issue", "building", null, -1, Integer.MIN_VALUE));
    // The edit, select and issue providers come from the area, person and issue subpackages. Their
    // paths group them by role instead, so a package move needs no path change.
    atlas.put("/building/service/edit/custom_desc", RouteMeta.build(RouteType.PROVIDER, EditCustomDescServiceImpl.class, "/building/service/edit/custom_desc", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/edit/issue_desc", RouteMeta.build(RouteType.PROVIDER, EditIssueDescServiceImpl.class, "/building/service/edit/issue_desc", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/issue_search", RouteMeta.build(RouteType.PROVIDER, BuildingIssueSearchServiceImpl.class, "/building/service/issue_search", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/issue_sync", RouteMeta.build(RouteType.PROVIDER, BuildingIssueSyncServiceImpl.class, "/building/service/issue_sync", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/issue_update", RouteMeta.build(RouteType.PROVIDER, BuildingIssueUpdateServiceImpl.class, "/building/service/issue_update", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/notice_issue_repairer", RouteMeta.build(RouteType.PROVIDER, NoticeIssueRepairerServiceImpl.class, "/building/service/notice_issue_repairer", "building", null, -1, Integer.MIN_VALUE));
    // Four of the five select providers resolve to person-package classes; select/area resolves to
    // the area package. Each path is a separate exact key.
    atlas.put("/building/service/select/area", RouteMeta.build(RouteType.PROVIDER, SelectAreaServiceImpl.class, "/building/service/select/area", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/select/checker", RouteMeta.build(RouteType.PROVIDER, SelectCheckerServiceImpl.class, "/building/service/select/checker", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/select/recipient", RouteMeta.build(RouteType.PROVIDER, SelectRecipientServiceImpl.class, "/building/service/select/recipient", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/select/recorder", RouteMeta.build(RouteType.PROVIDER, SelectRecorderServiceImpl.class, "/building/service/select/recorder", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/select/repairer", RouteMeta.build(RouteType.PROVIDER, SelectRepairerServiceImpl.class, "/building/service/select/repairer", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/service/task", RouteMeta.build(RouteType.PROVIDER, BuildingTaskServiceImpl.class, "/building/service/task", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/sync/building/common", RouteMeta.build(RouteType.PROVIDER, SyncBuildingCommonService.class, "/building/sync/building/common", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/sync/issue", RouteMeta.build(RouteType.PROVIDER, SyncBuildingIssueService.class, "/building/sync/issue", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/sync/task/end", RouteMeta.build(RouteType.PROVIDER, SyncBuildingTaskEndService.class, "/building/sync/task/end", "building", null, -1, Integer.MIN_VALUE));
    atlas.put("/building/sync/todo", RouteMeta.build(RouteType.PROVIDER, SyncBuildingTodoService.class, "/building/sync/todo", "building", null, -1, Integer.MIN_VALUE));
    // Paths are listed in alphabetical order. The map is keyed by path, so insertion order has no
    // effect on lookup.
    atlas.put("/building/sync/todo/relevant", RouteMeta.build(RouteType.PROVIDER, SyncBuildingTodoRelevantService.class, "/building/sync/todo/relevant", "building", null, -1, Integer.MIN_VALUE));
  }
}
