/*
 * Maps each assessment service interface's fully qualified name to a RouteMeta for its
 * implementation, so code that asks the router for a service by class gets the matching object.
 * The router loads these registries at initialisation and matches the key against the requested
 * class name. The path and group inside each entry let the same provider be reached by path as
 * well.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.assessment.biz.service.IssueServiceImpl;
import cn.nordalix.assessment.biz.service.PhotoLibraryServiceImpl;
import cn.nordalix.assessment.biz.service.RepairerInfoServiceImpl;
import cn.nordalix.assessment.biz.service.TaskClsServiceImpl;
import cn.nordalix.assessment.biz.service.TaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the assessment module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$assessment implements IProviderGroup {
  /**
   * Keys are strings, not class literals. Renaming or moving an interface without updating its key
   * here leaves the by-class lookup with no entry to find.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.assessment.biz.service.IssueService", RouteMeta.build(RouteType.PROVIDER, IssueServiceImpl.class, "/assessment/service/issue", "assessment", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.assessment.biz.service.PhotoLibraryService", RouteMeta.build(RouteType.PROVIDER, PhotoLibraryServiceImpl.class, "/assessment/service/photo_library", "assessment", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.assessment.biz.service.RepairerInfoService", RouteMeta.build(RouteType.PROVIDER, RepairerInfoServiceImpl.class, "/assessment/service/repairer_info", "assessment", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.assessment.biz.service.TaskClsService", RouteMeta.build(RouteType.PROVIDER, TaskClsServiceImpl.class, "/assessment/service/task_cls", "assessment", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.assessment.biz.service.TaskService", RouteMeta.build(RouteType.PROVIDER, TaskServiceImpl.class, "/assessment/service/task", "assessment", null, -1, Integer.MIN_VALUE));
  }
}
