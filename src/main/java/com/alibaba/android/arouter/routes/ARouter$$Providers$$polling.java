/*
 * Registers eleven polling services in ARouter's provider index, one put per interface. The keys
 * are fully qualified interface names spread over the category, check, issue, photo, role, task
 * and zone packages. The values are PROVIDER RouteMetas with the matching implementation, a
 * /polling/service path and the group "polling". Lookup goes by interface name, so each key string
 * must track its interface's package and simple name.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.polling.biz.service.category.TaskTopCategoryServiceImpl;
import cn.nordalix.polling.biz.service.check.CategoryCheckResultServiceImpl;
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleServiceImpl;
import cn.nordalix.polling.biz.service.issue.PollingIssueServiceImpl;
import cn.nordalix.polling.biz.service.photo.PhotoDispatchServiceImpl;
import cn.nordalix.polling.biz.service.role.TaskRoleServiceImpl;
import cn.nordalix.polling.biz.service.task.PollingTaskServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneResultServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneRuleServiceImpl;
import cn.nordalix.polling.biz.service.zone.PollingZoneServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the polling module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$polling implements IProviderGroup {
  /**
   * Adds to a map shared with the other modules' provider groups; an equal key put later replaces
   * the earlier value.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The three constants after the group (null, -1 and Integer.MIN_VALUE) are RouteMeta.build's
    // parameter-type map, priority and extra, and they repeat unchanged on all eleven lines.
    providers.put("cn.nordalix.polling.biz.service.category.TaskTopCategoryService", RouteMeta.build(RouteType.PROVIDER, TaskTopCategoryServiceImpl.class, "/polling/service/task_top_category", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.check.CategoryCheckResultService", RouteMeta.build(RouteType.PROVIDER, CategoryCheckResultServiceImpl.class, "/polling/service/category_check_result", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.check.CategoryScoreRuleService", RouteMeta.build(RouteType.PROVIDER, CategoryScoreRuleServiceImpl.class, "/polling/service/category_score_rule", "polling", null, -1, Integer.MIN_VALUE));
    // The path drops the Polling prefix of the interface name, as the task, zone and zone_rule
    // paths also do.
    providers.put("cn.nordalix.polling.biz.service.issue.PollingIssueService", RouteMeta.build(RouteType.PROVIDER, PollingIssueServiceImpl.class, "/polling/service/issue", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.photo.PhotoDispatchService", RouteMeta.build(RouteType.PROVIDER, PhotoDispatchServiceImpl.class, "/polling/service/photo_dispatch", "polling", null, -1, Integer.MIN_VALUE));
    // This key differs from the routing module's TaskRoleService key only by package, so the two
    // role services do not overwrite each other when both fill the same map.
    providers.put("cn.nordalix.polling.biz.service.role.TaskRoleService", RouteMeta.build(RouteType.PROVIDER, TaskRoleServiceImpl.class, "/polling/service/task_role", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.task.PollingTaskService", RouteMeta.build(RouteType.PROVIDER, PollingTaskServiceImpl.class, "/polling/service/task", "polling", null, -1, Integer.MIN_VALUE));
    // PollingMeasureSelectAreaService sits in the zone package, yet its path keeps only
    // measure_select_area.
    providers.put("cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaService", RouteMeta.build(RouteType.PROVIDER, PollingMeasureSelectAreaServiceImpl.class, "/polling/service/measure_select_area", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.zone.PollingZoneResultService", RouteMeta.build(RouteType.PROVIDER, PollingZoneResultServiceImpl.class, "/polling/service/zone_result", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.zone.PollingZoneRuleService", RouteMeta.build(RouteType.PROVIDER, PollingZoneRuleServiceImpl.class, "/polling/service/zone_rule", "polling", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.polling.biz.service.zone.PollingZoneService", RouteMeta.build(RouteType.PROVIDER, PollingZoneServiceImpl.class, "/polling/service/zone", "polling", null, -1, Integer.MIN_VALUE));
  }
}
