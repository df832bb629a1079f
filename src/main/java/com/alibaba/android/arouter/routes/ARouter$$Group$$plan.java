/*
 * Fills the router's path map with the "plan" group's nine routes: two activities, one board
 * fragment and six providers. The router calls loadInto when a path beginning "/plan/" is first
 * resolved, and from then on reads these entries like any others.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.plan.biz.service.NodeRecordServiceImpl;
import cn.nordalix.plan.biz.service.NodeServiceImpl;
import cn.nordalix.plan.biz.service.PlanProjectSettingServiceImpl;
import cn.nordalix.plan.biz.service.PlanServiceImpl;
import cn.nordalix.plan.biz.service.PlanSettingServiceImpl;
import cn.nordalix.plan.biz.service.SelectManagerServiceImpl;
import cn.nordalix.plan.ui.activity.MainActivity;
import cn.nordalix.plan.ui.activity.NodeDetailActivity;
import cn.nordalix.plan.ui.fragment.PlanBoardFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "plan" group: the schedule management module's screens, board and services.
 */
public class ARouter$$Group$$plan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/plan/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/plan/activity/main", "plan", null, -1, Integer.MIN_VALUE));
    // The node detail path has three segments after the group. Depth does not matter to lookup,
    // which compares the whole key.
    atlas.put("/plan/activity/node/detail", RouteMeta.build(RouteType.ACTIVITY, NodeDetailActivity.class, "/plan/activity/node/detail", "plan", null, -1, Integer.MIN_VALUE));
    atlas.put("/plan/fragment/board", RouteMeta.build(RouteType.FRAGMENT, PlanBoardFragment.class, "/plan/fragment/board", "plan", null, -1, Integer.MIN_VALUE));
    // The six providers all sit under "/plan/service/". Lookup needs only the path, so these
    // implementation classes stay private to this module.
    atlas.put("/plan/service/node", RouteMeta.build(RouteType.PROVIDER, NodeServiceImpl.class, "/plan/service/node", "plan", null, -1, Integer.MIN_VALUE));
    atlas.put("/plan/service/node_record", RouteMeta.build(RouteType.PROVIDER, NodeRecordServiceImpl.class, "/plan/service/node_record", "plan", null, -1, Integer.MIN_VALUE));
    atlas.put("/plan/service/plan", RouteMeta.build(RouteType.PROVIDER, PlanServiceImpl.class, "/plan/service/plan", "plan", null, -1, Integer.MIN_VALUE));
    atlas.put("/plan/service/plan_setting", RouteMeta.build(RouteType.PROVIDER, PlanSettingServiceImpl.class, "/plan/service/plan_setting", "plan", null, -1, Integer.MIN_VALUE));
    // The figure group also ends a key in "/service/project_setting". Both can live in the one
    // shared map because their first segments, and so their whole keys, differ.
    atlas.put("/plan/service/project_setting", RouteMeta.build(RouteType.PROVIDER, PlanProjectSettingServiceImpl.class, "/plan/service/project_setting", "plan", null, -1, Integer.MIN_VALUE));
    atlas.put("/plan/service/select/manager", RouteMeta.build(RouteType.PROVIDER, SelectManagerServiceImpl.class, "/plan/service/select/manager", "plan", null, -1, Integer.MIN_VALUE));
  }
}
