/*
 * Registers five services of the house group in ARouter's provider index, one put per service
 * interface. Each key is an interface's fully qualified name, and each value is a PROVIDER
 * RouteMeta naming the implementing class, a path under /house/service and the group "house".
 * ARouter looks a service up by the Class.getName() of its interface, so a key that drifts from
 * the real interface name leaves that service unreachable.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.house.biz.service.category.CategoryNecessaryLogServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueSearchServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueSyncServiceImpl;
import cn.nordalix.house.biz.service.issue.IssueUpdateServiceImpl;
import cn.nordalix.house.biz.service.task.TaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the house module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$house implements IProviderGroup {
  /**
   * Only adds entries to the map it is given; an equal key put later replaces the value.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The null, -1 and Integer.MIN_VALUE arguments fill RouteMeta.build's parameter-type map,
    // priority and extra slots, unchanged on every line.
    providers.put("cn.nordalix.house.biz.service.category.CategoryNecessaryLogService", RouteMeta.build(RouteType.PROVIDER, CategoryNecessaryLogServiceImpl.class, "/house/service/category_necessary_log", "house", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.house.biz.service.issue.IssueSearchService", RouteMeta.build(RouteType.PROVIDER, IssueSearchServiceImpl.class, "/house/service/issue_search", "house", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.house.biz.service.issue.IssueSyncService", RouteMeta.build(RouteType.PROVIDER, IssueSyncServiceImpl.class, "/house/service/issue_sync", "house", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.house.biz.service.issue.IssueUpdateService", RouteMeta.build(RouteType.PROVIDER, IssueUpdateServiceImpl.class, "/house/service/issue_update", "house", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.house.biz.service.task.TaskService", RouteMeta.build(RouteType.PROVIDER, TaskServiceImpl.class, "/house/service/task", "house", null, -1, Integer.MIN_VALUE));
  }
}
