/*
 * Registers the bizcore module's service providers with ARouter. When the router calls loadInto,
 * each put adds one entry to the supplied map. The entry is keyed by a service interface's fully
 * qualified name and holds a RouteMeta naming the implementation class, its route path and its
 * group. This lets a request for a service by interface be resolved to its implementation class.
 * Every key here is distinct, so no entry replaces another, and the order of the puts has no
 * effect on the final map.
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
import cn.nordalix.bizcore.service.common.HttpPortServiceImpl;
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
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Holds no state; all work happens in loadInto, which only adds entries to the map it is given, so
 * calling it twice on one map leaves the same contents.
 */
public class ARouter$$Providers$$bizcore implements IProviderGroup {
  /**
   * Every entry is built the same way: RouteType.PROVIDER marks it as a service rather than a
   * page, and no parameter types are declared (null). The values -1 and Integer.MIN_VALUE are
   * passed unchanged as the priority and extra arguments for all thirty-six entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name and the class is its implementation in the same package; for
    // example AppAlbumService maps to AppAlbumServiceImpl with path /common/service/app_album. A
    // lookup by type matches the key, not the path, so renaming or moving an interface requires
    // changing this string to match.
    providers.put("cn.nordalix.bizcore.service.common.AppAlbumService", RouteMeta.build(RouteType.PROVIDER, AppAlbumServiceImpl.class, "/common/service/app_album", "common", null, -1, Integer.MIN_VALUE));
    // The group string equals the first segment of the path; for example /common/service/area_base
    // gives common. Keep the two in agreement when editing a path.
    providers.put("cn.nordalix.bizcore.service.base.area.AreaBaseService", RouteMeta.build(RouteType.PROVIDER, AreaBaseServiceImpl.class, "/common/service/area_base", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.area.AreaTreeService", RouteMeta.build(RouteType.PROVIDER, AreaTreeServiceImpl.class, "/common/service/area_tree", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.area.AreaUnitService", RouteMeta.build(RouteType.PROVIDER, AreaUnitServiceImpl.class, "/common/service/area_unit", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.AssignUserLogService", RouteMeta.build(RouteType.PROVIDER, AssignUserLogServiceImpl.class, "/common/service/assign_user_log", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.BuildingDailyCheckService", RouteMeta.build(RouteType.PROVIDER, BuildingDailyCheckServiceImpl.class, "/common/service/building_daily_check", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.BuildingDailyCheckVersionService", RouteMeta.build(RouteType.PROVIDER, BuildingDailyCheckVersionServiceImpl.class, "/common/service/building_daily_check_version", "common", null, -1, Integer.MIN_VALUE));
    // Paths may have more than one level under /common/service: category/base and category/extra
    // share a prefix. Because '/' sorts before '_', they come ahead of category_attachment in the
    // listing, which is alphabetical by path but otherwise has no effect.
    providers.put("cn.nordalix.bizcore.service.base.category.CategoryBaseService", RouteMeta.build(RouteType.PROVIDER, CategoryBaseServiceImpl.class, "/common/service/category/base", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.category.CategoryExtraService", RouteMeta.build(RouteType.PROVIDER, CategoryExtraServiceImpl.class, "/common/service/category/extra", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.CategoryAttachmentService", RouteMeta.build(RouteType.PROVIDER, CategoryAttachmentServiceImpl.class, "/common/service/category_attachment", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.CategoryCheckItemHistoryService", RouteMeta.build(RouteType.PROVIDER, CategoryCheckItemHistoryServiceImpl.class, "/common/service/category_check_item_history", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.CategoryLabelService", RouteMeta.build(RouteType.PROVIDER, CategoryLabelServiceImpl.class, "/common/service/category_label", "common", null, -1, Integer.MIN_VALUE));
    // Path and package are independent: CategoryTreeService lives in the base.category package
    // like CategoryBaseService, yet its path is the flat category_tree rather than category/tree.
    // A path therefore cannot be derived from the package name.
    providers.put("cn.nordalix.bizcore.service.base.category.CategoryTreeService", RouteMeta.build(RouteType.PROVIDER, CategoryTreeServiceImpl.class, "/common/service/category_tree", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.CategoryTypeService", RouteMeta.build(RouteType.PROVIDER, CategoryTypeServiceImpl.class, "/common/service/category_type", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.CheckItemService", RouteMeta.build(RouteType.PROVIDER, CheckItemServiceImpl.class, "/common/service/check_item", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.CustomLogService", RouteMeta.build(RouteType.PROVIDER, CustomLogServiceImpl.class, "/common/service/custom_log", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.file.FileDeleteService", RouteMeta.build(RouteType.PROVIDER, FileDeleteServiceImpl.class, "/common/service/file_delete", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.file.FileDownloadService", RouteMeta.build(RouteType.PROVIDER, FileDownloadServiceImpl.class, "/common/service/file_download", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.file.FileResourceService", RouteMeta.build(RouteType.PROVIDER, FileResourceServiceImpl.class, "/common/service/file_resource", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.file.FileUploadService", RouteMeta.build(RouteType.PROVIDER, FileUploadServiceImpl.class, "/common/service/file_upload", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.FixingPresetService", RouteMeta.build(RouteType.PROVIDER, FixingPresetServiceImpl.class, "/common/service/fixing_preset", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.GroupFixingPresetService", RouteMeta.build(RouteType.PROVIDER, GroupFixingPresetServiceImpl.class, "/common/service/group_fixing_preset", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.GroupYzkfrSettingService", RouteMeta.build(RouteType.PROVIDER, GroupYzkfrSettingServiceImpl.class, "/common/service/group_yzkfr_setting", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.IssueSpeechService", RouteMeta.build(RouteType.PROVIDER, IssueSpeechServiceImpl.class, "/common/service/issue_speech", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.IssueTextMatchService", RouteMeta.build(RouteType.PROVIDER, IssueTextMatchServiceImpl.class, "/common/service/issue_text_match", "common", null, -1, Integer.MIN_VALUE));
    // ModuleService sits in the common package but its path ends in module/base. This is a path
    // chosen apart from the class name, so a caller navigating by path must use this exact string.
    providers.put("cn.nordalix.bizcore.service.common.ModuleService", RouteMeta.build(RouteType.PROVIDER, ModuleServiceImpl.class, "/common/service/module/base", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.PhotoWatermarkService", RouteMeta.build(RouteType.PROVIDER, PhotoWatermarkServiceImpl.class, "/common/service/photo_watermark", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.ProjectService", RouteMeta.build(RouteType.PROVIDER, ProjectServiceImpl.class, "/common/service/project", "common", null, -1, Integer.MIN_VALUE));
    // ProjectSettingService nests under project (/common/service/project/setting), while
    // ProjectService on the line above owns /common/service/project itself. The two are separate
    // routes with separate keys.
    providers.put("cn.nordalix.bizcore.service.base.setting.ProjectSettingService", RouteMeta.build(RouteType.PROVIDER, ProjectSettingServiceImpl.class, "/common/service/project/setting", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.RecentModuleService", RouteMeta.build(RouteType.PROVIDER, RecentModuleServiceImpl.class, "/common/service/recent_module", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.SettingService", RouteMeta.build(RouteType.PROVIDER, SettingServiceImpl.class, "/common/service/setting", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.TeamService", RouteMeta.build(RouteType.PROVIDER, TeamServiceImpl.class, "/common/service/team", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.TodoStatusSubService", RouteMeta.build(RouteType.PROVIDER, TodoStatusSubServiceImpl.class, "/common/service/todo_status_sub", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.common.TodoSubService", RouteMeta.build(RouteType.PROVIDER, TodoSubServiceImpl.class, "/common/service/todo_sub", "common", null, -1, Integer.MIN_VALUE));
    providers.put("cn.nordalix.bizcore.service.base.UserService", RouteMeta.build(RouteType.PROVIDER, UserServiceImpl.class, "/common/service/user", "common", null, -1, Integer.MIN_VALUE));
    // This is the only entry outside the common group: its path starts with /service, so its group
    // is service, just as /common/service/user gives common. It is listed last because the listing
    // is sorted by path and /service sorts after /common.
    providers.put("cn.nordalix.bizcore.service.common.HttpPortService", RouteMeta.build(RouteType.PROVIDER, HttpPortServiceImpl.class, "/service/http_port", "service", null, -1, Integer.MIN_VALUE));
  }
}
