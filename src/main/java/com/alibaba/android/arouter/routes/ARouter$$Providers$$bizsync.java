/*
 * Registers seven sync implementation classes with ARouter's provider map when the router calls
 * loadInto, each under a path beneath /bizsync/sync in group bizsync.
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
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public class ARouter$$Providers$$bizsync implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // All seven puts use the same key, cn.nordalix.bizsync.base.SyncBizService, and a map holds
    // one value per key. Each put therefore replaces the value before it, and after loadInto
    // returns the key maps to the entry built last.
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncCategoryClsService.class, "/bizsync/sync/category_cls", "bizsync", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncBizCommonService.class, "/bizsync/sync/common", "bizsync", null, -1, Integer.MIN_VALUE));
    // /bizsync/sync/common/area_and_user nests one level under /bizsync/sync/common from the line
    // above; they are distinct paths with different classes.
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncAreaAndUserService.class, "/bizsync/sync/common/area_and_user", "bizsync", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncProjectService.class, "/bizsync/sync/project", "bizsync", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncBizResourceDownloadService.class, "/bizsync/sync/resource/download", "bizsync", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncBizResourceUploadService.class, "/bizsync/sync/resource/upload", "bizsync", null, -1, Integer.MIN_VALUE));
    // As the last put, this entry is the one left under the shared key; moving another line below
    // it would change which class that key resolves to.
    providers.put("cn.nordalix.bizsync.base.SyncBizService", RouteMeta.build(RouteType.PROVIDER, SyncTodoDynamicService.class, "/bizsync/sync/todo", "bizsync", null, -1, Integer.MIN_VALUE));
  }
}
