/*
 * Fills the router's shared path table with one entry per service of the "common" group, so code
 * in any module can look a service up by its string path without importing its implementation
 * class. The router calls loadInto when a path whose first segment is "common" is first resolved.
 * Each put maps a path to a RouteMeta that holds the route type, the destination class, that same
 * path and the group name. All 35 entries here are providers, so a lookup yields a service object,
 * which the router creates, rather than starting a screen.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.bizcore.service.base.AssignUserLogServiceImpl;
import cn.nordalix.bizcore.service.base.BuildingDailyCheckServiceImpl;
import cn.nordalix.bizcore.service.base.BuildingDailyCheckVersionServiceImpl;
import cn.nordalix.bizcore.service.base.CategoryAttachmentServiceImpl;
import cn.nordalix.bizcore.service.base.CategoryCheckItemHistoryServiceImpl;
import cn.nordalix.bizcore.service.base.CategoryLabelServiceImpl;
import cn.nordalix.bizcore.service.base.CategoryTypeServiceImpl;
import cn.nordalix.bizcore.service.base.CheckItemServiceImpl;
import cn.nordalix.bizcore.service.base.FixingPresetServiceImpl;
import cn.nordalix.bizcore.service.base.GroupFixingPresetServiceImpl;
import cn.nordalix.bizcore.service.base.ProjectServiceImpl;
import cn.nordalix.bizcore.service.base.SettingServiceImpl;
import cn.nordalix.bizcore.service.base.TeamServiceImpl;
import cn.nordalix.bizcore.service.base.UserServiceImpl;
import cn.nordalix.bizcore.service.base.area.AreaBaseServiceImpl;
import cn.nordalix.bizcore.service.base.area.AreaTreeServiceImpl;
import cn.nordalix.bizcore.service.base.area.AreaUnitServiceImpl;
import cn.nordalix.bizcore.service.base.category.CategoryBaseServiceImpl;
import cn.nordalix.bizcore.service.base.category.CategoryExtraServiceImpl;
import cn.nordalix.bizcore.service.base.category.CategoryTreeServiceImpl;
import cn.nordalix.bizcore.service.base.setting.ProjectSettingServiceImpl;
import cn.nordalix.bizcore.service.common.AppAlbumServiceImpl;
import cn.nordalix.bizcore.service.common.CustomLogServiceImpl;
import cn.nordalix.bizcore.service.common.GroupYzkfrSettingServiceImpl;
import cn.nordalix.bizcore.service.common.IssueSpeechServiceImpl;
import cn.nordalix.bizcore.service.common.IssueTextMatchServiceImpl;
import cn.nordalix.bizcore.service.common.ModuleServiceImpl;
import cn.nordalix.bizcore.service.common.PhotoWatermarkServiceImpl;
import cn.nordalix.bizcore.service.common.RecentModuleServiceImpl;
import cn.nordalix.bizcore.service.common.TodoStatusSubServiceImpl;
import cn.nordalix.bizcore.service.common.TodoSubServiceImpl;
import cn.nordalix.bizcore.service.file.FileDeleteServiceImpl;
import cn.nordalix.bizcore.service.file.FileDownloadServiceImpl;
import cn.nordalix.bizcore.service.file.FileResourceServiceImpl;
import cn.nordalix.bizcore.service.file.FileUploadServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "common" group: bizcore's base services, reached by path (and, through
 * ARouter$$Providers$$bizcore, by class).
 */
public class ARouter$$Group$$common implements IRouteGroup {
  /**
   * Adds this group's 35 routes to atlas, which is the router's own map rather than a fresh one,
   * so these entries sit beside routes of groups loaded earlier. Map.put replaces any existing
   * value for the same key, so a second route with an identical path would silently take over the
   * first. Every key here starts with "/common/", and no key repeats within the method. Nothing is
   * read from atlas and nothing is returned, so a second call just writes the same 35 entries
   * again.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry repeats its path twice: once as the map key that lookups use, and once inside the
    // RouteMeta that travels with the request. Keep the two identical when renaming. The trailing
    // arguments are the same on every line: null for the parameter-type map, so no typed
    // parameters are registered, -1 as priority, and Integer.MIN_VALUE as the extra value.
    atlas.put("/common/service/app_album", RouteMeta.build(RouteType.PROVIDER, AppAlbumServiceImpl.class, "/common/service/app_album", "common", null, -1, Integer.MIN_VALUE));
    // The three area services come from a sub-package of the service code but still use flat
    // "/common/service/area_*" paths. Callers go by the path, not the package.
    atlas.put("/common/service/area_base", RouteMeta.build(RouteType.PROVIDER, AreaBaseServiceImpl.class, "/common/service/area_base", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/area_tree", RouteMeta.build(RouteType.PROVIDER, AreaTreeServiceImpl.class, "/common/service/area_tree", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/area_unit", RouteMeta.build(RouteType.PROVIDER, AreaUnitServiceImpl.class, "/common/service/area_unit", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/assign_user_log", RouteMeta.build(RouteType.PROVIDER, AssignUserLogServiceImpl.class, "/common/service/assign_user_log", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/building_daily_check", RouteMeta.build(RouteType.PROVIDER, BuildingDailyCheckServiceImpl.class, "/common/service/building_daily_check", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/building_daily_check_version", RouteMeta.build(RouteType.PROVIDER, BuildingDailyCheckVersionServiceImpl.class, "/common/service/building_daily_check_version", "common", null, -1, Integer.MIN_VALUE));
    // A path may have more than two segments. "/common/service/category/base" still belongs to
    // "common", because the group is read from the first segment and is also passed as the fourth
    // argument. The two must agree, or the path would be searched for in a group whose table lacks
    // it.
    atlas.put("/common/service/category/base", RouteMeta.build(RouteType.PROVIDER, CategoryBaseServiceImpl.class, "/common/service/category/base", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category/extra", RouteMeta.build(RouteType.PROVIDER, CategoryExtraServiceImpl.class, "/common/service/category/extra", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category_attachment", RouteMeta.build(RouteType.PROVIDER, CategoryAttachmentServiceImpl.class, "/common/service/category_attachment", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category_check_item_history", RouteMeta.build(RouteType.PROVIDER, CategoryCheckItemHistoryServiceImpl.class, "/common/service/category_check_item_history", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category_label", RouteMeta.build(RouteType.PROVIDER, CategoryLabelServiceImpl.class, "/common/service/category_label", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category_tree", RouteMeta.build(RouteType.PROVIDER, CategoryTreeServiceImpl.class, "/common/service/category_tree", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/category_type", RouteMeta.build(RouteType.PROVIDER, CategoryTypeServiceImpl.class, "/common/service/category_type", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/check_item", RouteMeta.build(RouteType.PROVIDER, CheckItemServiceImpl.class, "/common/service/check_item", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/custom_log", RouteMeta.build(RouteType.PROVIDER, CustomLogServiceImpl.class, "/common/service/custom_log", "common", null, -1, Integer.MIN_VALUE));
    // The four file routes are separate providers, each fetched on its own path rather than
    // through one combined service.
    atlas.put("/common/service/file_delete", RouteMeta.build(RouteType.PROVIDER, FileDeleteServiceImpl.class, "/common/service/file_delete", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/file_download", RouteMeta.build(RouteType.PROVIDER, FileDownloadServiceImpl.class, "/common/service/file_download", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/file_resource", RouteMeta.build(RouteType.PROVIDER, FileResourceServiceImpl.class, "/common/service/file_resource", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/file_upload", RouteMeta.build(RouteType.PROVIDER, FileUploadServiceImpl.class, "/common/service/file_upload", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/fixing_preset", RouteMeta.build(RouteType.PROVIDER, FixingPresetServiceImpl.class, "/common/service/fixing_preset", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/group_fixing_preset", RouteMeta.build(RouteType.PROVIDER, GroupFixingPresetServiceImpl.class, "/common/service/group_fixing_preset", "common", null, -1, Integer.MIN_VALUE));
    // The key is matched as a whole string, so a caller must spell "group_yzkfr_setting" exactly
    // as written here.
    atlas.put("/common/service/group_yzkfr_setting", RouteMeta.build(RouteType.PROVIDER, GroupYzkfrSettingServiceImpl.class, "/common/service/group_yzkfr_setting", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/issue_speech", RouteMeta.build(RouteType.PROVIDER, IssueSpeechServiceImpl.class, "/common/service/issue_speech", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/issue_text_match", RouteMeta.build(RouteType.PROVIDER, IssueTextMatchServiceImpl.class, "/common/service/issue_text_match", "common", null, -1, Integer.MIN_VALUE));
    // The path "/common/service/module/base" maps to ModuleServiceImpl, so here the path does not
    // mirror the class name. When tracing a caller, search by path rather than by class.
    atlas.put("/common/service/module/base", RouteMeta.build(RouteType.PROVIDER, ModuleServiceImpl.class, "/common/service/module/base", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/photo_watermark", RouteMeta.build(RouteType.PROVIDER, PhotoWatermarkServiceImpl.class, "/common/service/photo_watermark", "common", null, -1, Integer.MIN_VALUE));
    // "/common/service/project" and "/common/service/project/setting" are distinct keys. One being
    // a prefix of the other has no effect, because lookups compare whole paths.
    atlas.put("/common/service/project", RouteMeta.build(RouteType.PROVIDER, ProjectServiceImpl.class, "/common/service/project", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/project/setting", RouteMeta.build(RouteType.PROVIDER, ProjectSettingServiceImpl.class, "/common/service/project/setting", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/recent_module", RouteMeta.build(RouteType.PROVIDER, RecentModuleServiceImpl.class, "/common/service/recent_module", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/setting", RouteMeta.build(RouteType.PROVIDER, SettingServiceImpl.class, "/common/service/setting", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/team", RouteMeta.build(RouteType.PROVIDER, TeamServiceImpl.class, "/common/service/team", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/todo_status_sub", RouteMeta.build(RouteType.PROVIDER, TodoStatusSubServiceImpl.class, "/common/service/todo_status_sub", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/service/todo_sub", RouteMeta.build(RouteType.PROVIDER, TodoSubServiceImpl.class, "/common/service/todo_sub", "common", null, -1, Integer.MIN_VALUE));
    // The entries are sorted by path, but order has no effect on a map lookup. A new service can
    // go anywhere in the method as long as its path is unique.
    atlas.put("/common/service/user", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/common/service/user", "common", null, -1, Integer.MIN_VALUE));
  }
}
