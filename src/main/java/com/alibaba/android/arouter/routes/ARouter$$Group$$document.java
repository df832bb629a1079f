/*
 * Registers the "document" group's routes: one activity and ten providers, covering the module's
 * main screen, its data services and its sync steps. When a path starting with "/document/" is
 * first resolved, the router runs loadInto to put these entries into its shared map. After that,
 * lookups are plain map reads.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.document.biz.service.DocumentFileServiceImpl;
import cn.nordalix.document.biz.service.DocumentResourceLogServiceImpl;
import cn.nordalix.document.biz.service.DocumentSyncConfigServiceImpl;
import cn.nordalix.document.biz.service.ExtendResourceServiceImpl;
import cn.nordalix.document.biz.service.MarkServiceImpl;
import cn.nordalix.document.biz.service.ShareRootServiceImpl;
import cn.nordalix.document.biz.sync.CheckDocumentUpdateService;
import cn.nordalix.document.biz.sync.CheckMarkUpdateService;
import cn.nordalix.document.biz.sync.SyncDocumentResourceService;
import cn.nordalix.document.biz.sync.SyncDocumentService;
import cn.nordalix.document.ui.activity.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "document" group: its main screen, services and sync steps.
 */
public class ARouter$$Group$$document implements IRouteGroup {
  /**
   * Only the ACTIVITY entry leads to a screen being started. The PROVIDER entries yield service
   * objects, which the router creates once and keeps for later lookups of the same class.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // MainActivity here is the document module's own class, as imported above. The house and plan
    // groups register classes with the same simple name under their own paths, so the path decides
    // which one opens.
    atlas.put("/document/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/document/activity/main", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/document_file", RouteMeta.build(RouteType.PROVIDER, DocumentFileServiceImpl.class, "/document/service/document_file", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/extend_resource", RouteMeta.build(RouteType.PROVIDER, ExtendResourceServiceImpl.class, "/document/service/extend_resource", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/mark", RouteMeta.build(RouteType.PROVIDER, MarkServiceImpl.class, "/document/service/mark", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/resource_log", RouteMeta.build(RouteType.PROVIDER, DocumentResourceLogServiceImpl.class, "/document/service/resource_log", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/share_root", RouteMeta.build(RouteType.PROVIDER, ShareRootServiceImpl.class, "/document/service/share_root", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/service/sync_config", RouteMeta.build(RouteType.PROVIDER, DocumentSyncConfigServiceImpl.class, "/document/service/sync_config", "document", null, -1, Integer.MIN_VALUE));
    // The four sync routes register classes without the Impl suffix. Their paths use
    // "/document/sync/..." rather than "/document/service/...", which keeps sync steps in a
    // separate branch of the same group.
    atlas.put("/document/sync/api", RouteMeta.build(RouteType.PROVIDER, SyncDocumentService.class, "/document/sync/api", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/sync/check/update/file", RouteMeta.build(RouteType.PROVIDER, CheckDocumentUpdateService.class, "/document/sync/check/update/file", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/sync/check/update/mark", RouteMeta.build(RouteType.PROVIDER, CheckMarkUpdateService.class, "/document/sync/check/update/mark", "document", null, -1, Integer.MIN_VALUE));
    atlas.put("/document/sync/resource/download", RouteMeta.build(RouteType.PROVIDER, SyncDocumentResourceService.class, "/document/sync/resource/download", "document", null, -1, Integer.MIN_VALUE));
  }
}
