/*
 * Registers the 16 routes of the combine group into the router's path map: eight activities and
 * eight providers, with no fragment routes. Each entry keys a RouteMeta by its path. The RouteMeta
 * records how the path opens (activity start or provider lookup), the target class and the group
 * name.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.combine.biz.service.ModuleFollowServiceImpl;
import cn.nordalix.combine.biz.service.ModuleJumpServiceImpl;
import cn.nordalix.combine.biz.service.ModuleManagerServiceImpl;
import cn.nordalix.combine.biz.service.NoticeServiceImpl;
import cn.nordalix.combine.biz.service.QuickAddIssueServiceImpl;
import cn.nordalix.combine.biz.service.TodoSelectProjectServiceImpl;
import cn.nordalix.combine.biz.service.TodoServiceImpl;
import cn.nordalix.combine.biz.service.TodoTaskServiceImpl;
import cn.nordalix.combine.ui.activity.AddIssueWithPhotoActivity;
import cn.nordalix.combine.ui.activity.MainActivity;
import cn.nordalix.combine.ui.activity.ManageOrganizationActivity;
import cn.nordalix.combine.ui.activity.PhoneContactActivity;
import cn.nordalix.combine.ui.activity.StatisticsCombineActivity;
import cn.nordalix.combine.ui.activity.TrialCenterActivity;
import cn.nordalix.combine.ui.activity.TrialCenterBackLoadingActivity;
import cn.nordalix.combine.ui.activity.register.SelectOrCreateGroupActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the combine group: the home module's screens and services.
 */
public class ARouter$$Group$$combine implements IRouteGroup {
  /**
   * The last three arguments are the same on every route: null parameter types, priority -1 and
   * extra Integer.MIN_VALUE.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Activity routes run through the trial_center_back line; each is started with an intent for
    // its stored class.
    atlas.put("/combine/activity/add_issue_with_photo", RouteMeta.build(RouteType.ACTIVITY, AddIssueWithPhotoActivity.class, "/combine/activity/add_issue_with_photo", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/combine/activity/main", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/activity/manage_organization", RouteMeta.build(RouteType.ACTIVITY, ManageOrganizationActivity.class, "/combine/activity/manage_organization", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/activity/phone_contact", RouteMeta.build(RouteType.ACTIVITY, PhoneContactActivity.class, "/combine/activity/phone_contact", "combine", null, -1, Integer.MIN_VALUE));
    // SelectOrCreateGroupActivity lives in the register subpackage, but its path has no such
    // segment. Package and path are set independently.
    atlas.put("/combine/activity/select_or_create_group", RouteMeta.build(RouteType.ACTIVITY, SelectOrCreateGroupActivity.class, "/combine/activity/select_or_create_group", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/activity/statistics", RouteMeta.build(RouteType.ACTIVITY, StatisticsCombineActivity.class, "/combine/activity/statistics", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/activity/trial_center", RouteMeta.build(RouteType.ACTIVITY, TrialCenterActivity.class, "/combine/activity/trial_center", "combine", null, -1, Integer.MIN_VALUE));
    // trial_center and trial_center_back are separate exact keys for two different activities.
    atlas.put("/combine/activity/trial_center_back", RouteMeta.build(RouteType.ACTIVITY, TrialCenterBackLoadingActivity.class, "/combine/activity/trial_center_back", "combine", null, -1, Integer.MIN_VALUE));
    // Provider routes from here on. Each path yields one cached instance of its service class,
    // created on first lookup.
    atlas.put("/combine/service/module_follow", RouteMeta.build(RouteType.PROVIDER, ModuleFollowServiceImpl.class, "/combine/service/module_follow", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/module_jump", RouteMeta.build(RouteType.PROVIDER, ModuleJumpServiceImpl.class, "/combine/service/module_jump", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/module_manager", RouteMeta.build(RouteType.PROVIDER, ModuleManagerServiceImpl.class, "/combine/service/module_manager", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/notice", RouteMeta.build(RouteType.PROVIDER, NoticeServiceImpl.class, "/combine/service/notice", "combine", null, -1, Integer.MIN_VALUE));
    // The imports fix this as combine's QuickAddIssueServiceImpl. Collaboration's class of the
    // same name is a separate route at another path.
    atlas.put("/combine/service/quick_add_issue", RouteMeta.build(RouteType.PROVIDER, QuickAddIssueServiceImpl.class, "/combine/service/quick_add_issue", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/todo", RouteMeta.build(RouteType.PROVIDER, TodoServiceImpl.class, "/combine/service/todo", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/todo/house_issue_select_project", RouteMeta.build(RouteType.PROVIDER, TodoSelectProjectServiceImpl.class, "/combine/service/todo/house_issue_select_project", "combine", null, -1, Integer.MIN_VALUE));
    atlas.put("/combine/service/todo_task", RouteMeta.build(RouteType.PROVIDER, TodoTaskServiceImpl.class, "/combine/service/todo_task", "combine", null, -1, Integer.MIN_VALUE));
  }
}
