/*
 * Puts the "figure" group's seven routes into the router's shared map: one activity, one fragment,
 * three providers and two sync providers. The router runs loadInto the first time it resolves a
 * path whose first segment is "figure".
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.building.biz.service.figureprogress.FigureAreaSettingServiceImpl;
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingServiceImpl;
import cn.nordalix.building.biz.service.figureprogress.FigureRecordServiceImpl;
import cn.nordalix.building.biz.sync.service.figureprogress.SyncFigureCommonService;
import cn.nordalix.building.biz.sync.service.figureprogress.SyncFigureRecordUploadService;
import cn.nordalix.building.ui.activity.figureprogress.RecordDetailActivity;
import cn.nordalix.building.ui.fragment.figureprogress.FigureBoardFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "figure" group: visual progress: the record detail, the board, its services and sync steps.
 */
public class ARouter$$Group$$figure implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/figure/activity/record_detail", RouteMeta.build(RouteType.ACTIVITY, RecordDetailActivity.class, "/figure/activity/record_detail", "figure", null, -1, Integer.MIN_VALUE));
    // A FRAGMENT route starts nothing. Navigating to it returns a new FigureBoardFragment
    // instance, which the caller must add to its own container.
    atlas.put("/figure/fragment/board", RouteMeta.build(RouteType.FRAGMENT, FigureBoardFragment.class, "/figure/fragment/board", "figure", null, -1, Integer.MIN_VALUE));
    atlas.put("/figure/service/area_setting", RouteMeta.build(RouteType.PROVIDER, FigureAreaSettingServiceImpl.class, "/figure/service/area_setting", "figure", null, -1, Integer.MIN_VALUE));
    atlas.put("/figure/service/project_setting", RouteMeta.build(RouteType.PROVIDER, FigureProjectSettingServiceImpl.class, "/figure/service/project_setting", "figure", null, -1, Integer.MIN_VALUE));
    atlas.put("/figure/service/record", RouteMeta.build(RouteType.PROVIDER, FigureRecordServiceImpl.class, "/figure/service/record", "figure", null, -1, Integer.MIN_VALUE));
    // The two sync classes come from the sync package but are registered as providers like the
    // services above. They are fetched by path in the same way.
    atlas.put("/figure/sync/common", RouteMeta.build(RouteType.PROVIDER, SyncFigureCommonService.class, "/figure/sync/common", "figure", null, -1, Integer.MIN_VALUE));
    atlas.put("/figure/sync/record/upload", RouteMeta.build(RouteType.PROVIDER, SyncFigureRecordUploadService.class, "/figure/sync/record/upload", "figure", null, -1, Integer.MIN_VALUE));
  }
}
