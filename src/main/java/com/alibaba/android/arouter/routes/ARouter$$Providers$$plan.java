/*
 * Fills ARouter's provider index with five plan-group services. Each is keyed by the fully
 * qualified interface name that lookup by Class.getName() compares against. Every RouteMeta
 * carries the implementation class, a path under /plan/service and the group "plan", which matches
 * the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.plan.biz.service.NodeRecordServiceImpl;
import cn.nordalix.plan.biz.service.NodeServiceImpl;
import cn.nordalix.plan.biz.service.PlanProjectSettingServiceImpl;
import cn.nordalix.plan.biz.service.PlanServiceImpl;
import cn.nordalix.plan.biz.service.PlanSettingServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the schedule management module, keyed by service interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$plan implements IProviderGroup {
  /**
   * Each put stands alone, so the order of the five entries has no effect unless two keys collide,
   * in which case the later one wins.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.plan.biz.service.NodeRecordService", RouteMeta.build(RouteType.PROVIDER, NodeRecordServiceImpl.class, "/plan/service/node_record", "plan", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.plan.biz.service.NodeService", RouteMeta.build(RouteType.PROVIDER, NodeServiceImpl.class, "/plan/service/node", "plan", null, -1, Integer.MIN_VALUE));
    // This path drops the Plan prefix of the interface name: it is project_setting, not
    // plan_project_setting.
    providers.put("cn.nordalix.plan.biz.service.PlanProjectSettingService", RouteMeta.build(RouteType.PROVIDER, PlanProjectSettingServiceImpl.class, "/plan/service/project_setting", "plan", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.plan.biz.service.PlanService", RouteMeta.build(RouteType.PROVIDER, PlanServiceImpl.class, "/plan/service/plan", "plan", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.plan.biz.service.PlanSettingService", RouteMeta.build(RouteType.PROVIDER, PlanSettingServiceImpl.class, "/plan/service/plan_setting", "plan", null, -1, Integer.MIN_VALUE));
  }
}
