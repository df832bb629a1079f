/*
 * Fills the router's provider index with the document module's six services, keyed by fully
 * qualified interface name. A request by class finds its entry through that name. The path and the
 * group "document" inside each RouteMeta let the same implementation be reached by path as well.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.document.biz.service.DocumentFileServiceImpl;
import cn.nordalix.document.biz.service.DocumentResourceLogServiceImpl;
import cn.nordalix.document.biz.service.DocumentSyncConfigServiceImpl;
import cn.nordalix.document.biz.service.ExtendResourceServiceImpl;
import cn.nordalix.document.biz.service.MarkServiceImpl;
import cn.nordalix.document.biz.service.ShareRootServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the document module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$document implements IProviderGroup {
  /**
   * All six entries use RouteType.PROVIDER, no parameter types, priority -1 and extra
   * Integer.MIN_VALUE; only the key, class and path vary.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.document.biz.service.DocumentFileService", RouteMeta.build(RouteType.PROVIDER, DocumentFileServiceImpl.class, "/document/service/document_file", "document", null, -1, Integer.MIN_VALUE));
    // Paths drop the Document prefix where the service name has one: DocumentResourceLogService
    // becomes resource_log and DocumentSyncConfigService becomes sync_config, while
    // DocumentFileService keeps document_file.
    providers.put("cn.nordalix.document.biz.service.DocumentResourceLogService", RouteMeta.build(RouteType.PROVIDER, DocumentResourceLogServiceImpl.class, "/document/service/resource_log", "document", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.document.biz.service.DocumentSyncConfigService", RouteMeta.build(RouteType.PROVIDER, DocumentSyncConfigServiceImpl.class, "/document/service/sync_config", "document", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.document.biz.service.ExtendResourceService", RouteMeta.build(RouteType.PROVIDER, ExtendResourceServiceImpl.class, "/document/service/extend_resource", "document", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.document.biz.service.MarkService", RouteMeta.build(RouteType.PROVIDER, MarkServiceImpl.class, "/document/service/mark", "document", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.document.biz.service.ShareRootService", RouteMeta.build(RouteType.PROVIDER, ShareRootServiceImpl.class, "/document/service/share_root", "document", null, -1, Integer.MIN_VALUE));
  }
}
