/*
 * Lists the collaboration module's six services under their interface names, so the router can
 * return an implementation when asked by class. Every entry is a PROVIDER in group collaboration,
 * with a path under /collaboration/service/ formed from the service name.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.collaboration.biz.service.AreaHistoryServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueGroupServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueLogServiceImpl;
import cn.nordalix.collaboration.biz.service.IssueServiceImpl;
import cn.nordalix.collaboration.biz.service.JobClsInfoServiceImpl;
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the collaboration module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$collaboration implements IProviderGroup {
  /**
   * Keys are fully qualified interface names. This IssueService key differs from the assessment
   * IssueService key in its package part, so both can sit in the same map without replacing each
   * other.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.collaboration.biz.service.AreaHistoryService", RouteMeta.build(RouteType.PROVIDER, AreaHistoryServiceImpl.class, "/collaboration/service/area_history", "collaboration", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.collaboration.biz.service.IssueGroupService", RouteMeta.build(RouteType.PROVIDER, IssueGroupServiceImpl.class, "/collaboration/service/issue_group", "collaboration", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.collaboration.biz.service.IssueLogService", RouteMeta.build(RouteType.PROVIDER, IssueLogServiceImpl.class, "/collaboration/service/issue_log", "collaboration", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.collaboration.biz.service.IssueService", RouteMeta.build(RouteType.PROVIDER, IssueServiceImpl.class, "/collaboration/service/issue", "collaboration", null, -1, Integer.MIN_VALUE));
    // JobClsInfoService and ProjectJobClsSettingService keep their abbreviations in both key and
    // path (job_cls_info, project_job_cls_setting). Lookups match these strings exactly.
    providers.put("cn.nordalix.collaboration.biz.service.JobClsInfoService", RouteMeta.build(RouteType.PROVIDER, JobClsInfoServiceImpl.class, "/collaboration/service/job_cls_info", "collaboration", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService", RouteMeta.build(RouteType.PROVIDER, ProjectJobClsSettingServiceImpl.class, "/collaboration/service/project_job_cls_setting", "collaboration", null, -1, Integer.MIN_VALUE));
  }
}
