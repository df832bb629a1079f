/*
 * Registers seven provider routes of the bizsync group into the router's path map. Every target is
 * a sync step class, and none is an activity or fragment. A lookup of one of these paths yields
 * the provider instance the router builds from the class stored here.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.bizsync.biz.SyncAreaAndUserService;
import cn.nordalix.bizsync.biz.SyncBizCommonService;
import cn.nordalix.bizsync.biz.SyncBizResourceDownloadService;
import cn.nordalix.bizsync.biz.SyncBizResourceUploadService;
import cn.nordalix.bizsync.biz.SyncCategoryClsService;
import cn.nordalix.bizsync.biz.SyncProjectService;
import cn.nordalix.bizsync.biz.SyncTodoDynamicService;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "bizsync" group: the sync steps, reached by path.
 */
public class ARouter$$Group$$bizsync implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry is a PROVIDER with null parameter types, priority -1 and extra
    // Integer.MIN_VALUE.
    atlas.put("/bizsync/sync/category_cls", RouteMeta.build(RouteType.PROVIDER, SyncCategoryClsService.class, "/bizsync/sync/category_cls", "bizsync", null, -1, Integer.MIN_VALUE));
    atlas.put("/bizsync/sync/common", RouteMeta.build(RouteType.PROVIDER, SyncBizCommonService.class, "/bizsync/sync/common", "bizsync", null, -1, Integer.MIN_VALUE));
    // /bizsync/sync/common/area_and_user and /bizsync/sync/common are separate keys. Lookup uses
    // the exact path, so neither routes to the other.
    atlas.put("/bizsync/sync/common/area_and_user", RouteMeta.build(RouteType.PROVIDER, SyncAreaAndUserService.class, "/bizsync/sync/common/area_and_user", "bizsync", null, -1, Integer.MIN_VALUE));
    atlas.put("/bizsync/sync/project", RouteMeta.build(RouteType.PROVIDER, SyncProjectService.class, "/bizsync/sync/project", "bizsync", null, -1, Integer.MIN_VALUE));
    atlas.put("/bizsync/sync/resource/download", RouteMeta.build(RouteType.PROVIDER, SyncBizResourceDownloadService.class, "/bizsync/sync/resource/download", "bizsync", null, -1, Integer.MIN_VALUE));
    atlas.put("/bizsync/sync/resource/upload", RouteMeta.build(RouteType.PROVIDER, SyncBizResourceUploadService.class, "/bizsync/sync/resource/upload", "bizsync", null, -1, Integer.MIN_VALUE));
    atlas.put("/bizsync/sync/todo", RouteMeta.build(RouteType.PROVIDER, SyncTodoDynamicService.class, "/bizsync/sync/todo", "bizsync", null, -1, Integer.MIN_VALUE));
  }
}
