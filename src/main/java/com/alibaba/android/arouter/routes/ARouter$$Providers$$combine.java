/*
 * Registers seven combine services by interface name, so other modules can fetch them by class
 * through the router. Each RouteMeta is a PROVIDER in group combine, with a path of
 * /combine/service/ plus a snake_case form of the service name. The router builds each instance
 * the first time it is fetched.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.combine.biz.service.ModuleFollowServiceImpl;
import cn.nordalix.combine.biz.service.ModuleJumpServiceImpl;
import cn.nordalix.combine.biz.service.ModuleManagerServiceImpl;
import cn.nordalix.combine.biz.service.NoticeServiceImpl;
import cn.nordalix.combine.biz.service.QuickAddIssueServiceImpl;
import cn.nordalix.combine.biz.service.TodoServiceImpl;
import cn.nordalix.combine.biz.service.TodoTaskServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the combine module, keyed by interface name.
 */
public class ARouter$$Providers$$combine implements IProviderGroup {
  /**
   * Nothing is created here: the map only receives class references. Any failure in an
   * implementation's construction would appear later, when that service is first requested.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.combine.biz.service.ModuleFollowService", RouteMeta.build(RouteType.PROVIDER, ModuleFollowServiceImpl.class, "/combine/service/module_follow", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.ModuleJumpService", RouteMeta.build(RouteType.PROVIDER, ModuleJumpServiceImpl.class, "/combine/service/module_jump", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.ModuleManagerService", RouteMeta.build(RouteType.PROVIDER, ModuleManagerServiceImpl.class, "/combine/service/module_manager", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.NoticeService", RouteMeta.build(RouteType.PROVIDER, NoticeServiceImpl.class, "/combine/service/notice", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.QuickAddIssueService", RouteMeta.build(RouteType.PROVIDER, QuickAddIssueServiceImpl.class, "/combine/service/quick_add_issue", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.TodoService", RouteMeta.build(RouteType.PROVIDER, TodoServiceImpl.class, "/combine/service/todo", "combine", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.combine.biz.service.TodoTaskService", RouteMeta.build(RouteType.PROVIDER, TodoTaskServiceImpl.class, "/combine/service/todo_task", "combine", null, -1, Integer.MIN_VALUE));
  }
}
