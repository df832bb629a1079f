/*
 * Registers six routes of the "measure" group: two activities, one board fragment and three
 * providers. They are loaded into the router's shared map the first time a "/measure/..." path is
 * resolved.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.measure.biz.manager.BatchFillZoneResultServiceImpl;
import cn.nordalix.measure.biz.service.area.SelectAreaServiceImpl;
import cn.nordalix.measure.biz.service.person.SelectPersonServiceImpl;
import cn.nordalix.measure.ui.activity.biz.MainTabActivity;
import cn.nordalix.measure.ui.activity.biz.MeasureSyncConfigActivity;
import cn.nordalix.measure.ui.fragment.MeasureBoardFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "measure" group: actual measurement: its main screen, sync settings, board and services.
 */
public class ARouter$$Group$$measure implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/measure/activity/auto_sync_config", RouteMeta.build(RouteType.ACTIVITY, MeasureSyncConfigActivity.class, "/measure/activity/auto_sync_config", "measure", null, -1, Integer.MIN_VALUE));
    atlas.put("/measure/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainTabActivity.class, "/measure/activity/main", "measure", null, -1, Integer.MIN_VALUE));
    atlas.put("/measure/fragment/board", RouteMeta.build(RouteType.FRAGMENT, MeasureBoardFragment.class, "/measure/fragment/board", "measure", null, -1, Integer.MIN_VALUE));
    // BatchFillZoneResultServiceImpl comes from the manager package rather than the service
    // package, yet it is registered under "/measure/service/" like the other providers. Callers
    // see only the path.
    atlas.put("/measure/service/batch_fill_zone_result", RouteMeta.build(RouteType.PROVIDER, BatchFillZoneResultServiceImpl.class, "/measure/service/batch_fill_zone_result", "measure", null, -1, Integer.MIN_VALUE));
    // The two select paths resemble select paths in the house and plan groups. The first segment
    // keeps these keys distinct, so each module's lookup reaches its own implementation.
    atlas.put("/measure/service/select/area", RouteMeta.build(RouteType.PROVIDER, SelectAreaServiceImpl.class, "/measure/service/select/area", "measure", null, -1, Integer.MIN_VALUE));
    atlas.put("/measure/service/select/person", RouteMeta.build(RouteType.PROVIDER, SelectPersonServiceImpl.class, "/measure/service/select/person", "measure", null, -1, Integer.MIN_VALUE));
  }
}
