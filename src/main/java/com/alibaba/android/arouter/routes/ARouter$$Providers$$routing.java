/*
 * Registers four routing services in ARouter's provider index. Each is keyed by its fully
 * qualified interface name and paired with a PROVIDER RouteMeta whose path lies under
 * /routing/service and whose group is "routing".
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.routing.biz.service.issue.RoutingIssueServiceImpl;
import cn.nordalix.routing.biz.service.photo.PhotoLibraryServiceImpl;
import cn.nordalix.routing.biz.service.role.TaskRoleServiceImpl;
import cn.nordalix.routing.biz.service.task.RoutingTaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the routing module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$routing implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.routing.biz.service.issue.RoutingIssueService", RouteMeta.build(RouteType.PROVIDER, RoutingIssueServiceImpl.class, "/routing/service/issue", "routing", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.routing.biz.service.photo.PhotoLibraryService", RouteMeta.build(RouteType.PROVIDER, PhotoLibraryServiceImpl.class, "/routing/service/photo_library", "routing", null, -1, Integer.MIN_VALUE));
    // This TaskRoleServiceImpl is the routing package's class; polling registers its own class of
    // the same simple name under a different key, so both can sit in one map.
    providers.put("cn.nordalix.routing.biz.service.role.TaskRoleService", RouteMeta.build(RouteType.PROVIDER, TaskRoleServiceImpl.class, "/routing/service/task_role", "routing", null, -1, Integer.MIN_VALUE));
    // The path drops the Routing prefix of the interface name, leaving just task.
    providers.put("cn.nordalix.routing.biz.service.task.RoutingTaskService", RouteMeta.build(RouteType.PROVIDER, RoutingTaskServiceImpl.class, "/routing/service/task", "routing", null, -1, Integer.MIN_VALUE));
  }
}
