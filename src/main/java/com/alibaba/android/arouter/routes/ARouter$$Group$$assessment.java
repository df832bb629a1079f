/*
 * Registers the nine routes of the assessment group into the router's shared path map: one
 * activity and eight providers. ARouter calls loadInto when a path under /assessment is first
 * looked up. After that, each path resolves to the RouteMeta stored here, which carries the route
 * type, the target class, the path again and the group name.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.assessment.biz.service.IssueServiceImpl;
import cn.nordalix.assessment.biz.service.PhotoLibraryServiceImpl;
import cn.nordalix.assessment.biz.service.RepairerInfoServiceImpl;
import cn.nordalix.assessment.biz.service.RepeatTakePhotoServiceImpl;
import cn.nordalix.assessment.biz.service.SelectUserInProjectServiceImpl;
import cn.nordalix.assessment.biz.service.TaskClsServiceImpl;
import cn.nordalix.assessment.biz.service.TaskServiceImpl;
import cn.nordalix.assessment.biz.sync.api.SyncAssessmentService;
import cn.nordalix.assessment.ui.activity.MainActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "assessment" group: its main screen, services and sync step.
 */
public class ARouter$$Group$$assessment implements IRouteGroup {
  /**
   * Only puts into atlas. A key already present is replaced by the later put, so each path here
   * must stay unique across the whole map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last three build arguments are the same on every route here: no parameter-type map,
    // priority -1 and extra Integer.MIN_VALUE. So none of these routes records typed parameters or
    // extra flags.
    atlas.put("/assessment/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/assessment/activity/main", "assessment", null, -1, Integer.MIN_VALUE));
    // PROVIDER routes name service classes. The router creates one instance per class on first
    // lookup and returns that cached instance afterwards.
    atlas.put("/assessment/service/issue", RouteMeta.build(RouteType.PROVIDER, IssueServiceImpl.class, "/assessment/service/issue", "assessment", null, -1, Integer.MIN_VALUE));
    atlas.put("/assessment/service/photo_library", RouteMeta.build(RouteType.PROVIDER, PhotoLibraryServiceImpl.class, "/assessment/service/photo_library", "assessment", null, -1, Integer.MIN_VALUE));
    atlas.put("/assessment/service/repairer_info", RouteMeta.build(RouteType.PROVIDER, RepairerInfoServiceImpl.class, "/assessment/service/repairer_info", "assessment", null, -1, Integer.MIN_VALUE));
    atlas.put("/assessment/service/select/user_in_project", RouteMeta.build(RouteType.PROVIDER, SelectUserInProjectServiceImpl.class, "/assessment/service/select/user_in_project", "assessment", null, -1, Integer.MIN_VALUE));
    // The path segment take_photo_repeat and the class name RepeatTakePhotoServiceImpl are ordered
    // differently; callers navigate by the key, not the class name.
    atlas.put("/assessment/service/take_photo_repeat", RouteMeta.build(RouteType.PROVIDER, RepeatTakePhotoServiceImpl.class, "/assessment/service/take_photo_repeat", "assessment", null, -1, Integer.MIN_VALUE));
    atlas.put("/assessment/service/task", RouteMeta.build(RouteType.PROVIDER, TaskServiceImpl.class, "/assessment/service/task", "assessment", null, -1, Integer.MIN_VALUE));
    atlas.put("/assessment/service/task_cls", RouteMeta.build(RouteType.PROVIDER, TaskClsServiceImpl.class, "/assessment/service/task_cls", "assessment", null, -1, Integer.MIN_VALUE));
    // The second path segment varies (activity, service, sync), but the group argument stays
    // "assessment", which is the first segment of every path in this table.
    atlas.put("/assessment/sync", RouteMeta.build(RouteType.PROVIDER, SyncAssessmentService.class, "/assessment/sync", "assessment", null, -1, Integer.MIN_VALUE));
  }
}
