/*
 * Registers eighteen destinations of the publicui group in the router's path table: seventeen
 * activities and one fragment. Callers in any module open these by path string, so they depend
 * only on the key, not on the class behind it. The method only writes entries; the router reads
 * them when it first resolves a /publicui path.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.publicui.ui.activity.AboutUsActivity;
import cn.nordalix.publicui.ui.activity.AreaSelectActivity;
import cn.nordalix.publicui.ui.activity.AudioRecordActivity;
import cn.nordalix.publicui.ui.activity.BLEDeviceListActivity;
import cn.nordalix.publicui.ui.activity.CheckItemAttachmentActivity;
import cn.nordalix.publicui.ui.activity.EditDescActivity;
import cn.nordalix.publicui.ui.activity.PrivacyPolicyActivity;
import cn.nordalix.publicui.ui.activity.SelectAreaActivity;
import cn.nordalix.publicui.ui.activity.SelectMultiAreaActivity;
import cn.nordalix.publicui.ui.activity.SelectMultiCategoryActivity;
import cn.nordalix.publicui.ui.activity.SelectPersonActivity;
import cn.nordalix.publicui.ui.activity.SelectProjectActivity;
import cn.nordalix.publicui.ui.activity.SelectSingleCategoryActivity;
import cn.nordalix.publicui.ui.activity.SignActivity;
import cn.nordalix.publicui.ui.activity.TermOfServiceActivity;
import cn.nordalix.publicui.ui.activity.webview.CommonWebViewActivity;
import cn.nordalix.publicui.ui.activity.webview.JsBridgeWebViewActivity;
import cn.nordalix.publicui.ui.fragment.ChangePasswordFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the publicui group: the shared pickers, web views, audio, sign and policy pages, and the
 * change-password dialog.
 */
public class ARouter$$Group$$publicui implements IRouteGroup {
  /**
   * All entries share one layout: the key equals the path argument, group "publicui" equals the
   * first path segment, there is no parameter type map (null), the priority is -1 and the extra is
   * Integer.MIN_VALUE. Writing the same key twice keeps the later entry, since Map.put replaces
   * values. When editing, keep the key, path and group in step.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/publicui/activity/about_us", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/publicui/activity/about_us", "publicui", null, -1, Integer.MIN_VALUE));
    // area_select and select_area are two separate paths bound to two separate classes,
    // AreaSelectActivity and SelectAreaActivity; using the wrong string opens a different screen.
    atlas.put("/publicui/activity/area_select", RouteMeta.build(RouteType.ACTIVITY, AreaSelectActivity.class, "/publicui/activity/area_select", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/ble_device_list", RouteMeta.build(RouteType.ACTIVITY, BLEDeviceListActivity.class, "/publicui/activity/ble_device_list", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/check_item_attachment", RouteMeta.build(RouteType.ACTIVITY, CheckItemAttachmentActivity.class, "/publicui/activity/check_item_attachment", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/common_webview", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/publicui/activity/common_webview", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/edit_desc", RouteMeta.build(RouteType.ACTIVITY, EditDescActivity.class, "/publicui/activity/edit_desc", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/jsbridge_webview", RouteMeta.build(RouteType.ACTIVITY, JsBridgeWebViewActivity.class, "/publicui/activity/jsbridge_webview", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/privacy_policy", RouteMeta.build(RouteType.ACTIVITY, PrivacyPolicyActivity.class, "/publicui/activity/privacy_policy", "publicui", null, -1, Integer.MIN_VALUE));
    // The path ends in record_audio while the class is AudioRecordActivity, so callers must use
    // the path string exactly as written, not one built from the class name.
    atlas.put("/publicui/activity/record_audio", RouteMeta.build(RouteType.ACTIVITY, AudioRecordActivity.class, "/publicui/activity/record_audio", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/select_area", RouteMeta.build(RouteType.ACTIVITY, SelectAreaActivity.class, "/publicui/activity/select_area", "publicui", null, -1, Integer.MIN_VALUE));
    // The single- and multi-selection pickers for areas and categories each have their own path,
    // so the caller picks the screen by which path it navigates to.
    atlas.put("/publicui/activity/select_multi_area", RouteMeta.build(RouteType.ACTIVITY, SelectMultiAreaActivity.class, "/publicui/activity/select_multi_area", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/select_multi_category", RouteMeta.build(RouteType.ACTIVITY, SelectMultiCategoryActivity.class, "/publicui/activity/select_multi_category", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/select_person", RouteMeta.build(RouteType.ACTIVITY, SelectPersonActivity.class, "/publicui/activity/select_person", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/select_project", RouteMeta.build(RouteType.ACTIVITY, SelectProjectActivity.class, "/publicui/activity/select_project", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/select_single_category", RouteMeta.build(RouteType.ACTIVITY, SelectSingleCategoryActivity.class, "/publicui/activity/select_single_category", "publicui", null, -1, Integer.MIN_VALUE));
    atlas.put("/publicui/activity/sign", RouteMeta.build(RouteType.ACTIVITY, SignActivity.class, "/publicui/activity/sign", "publicui", null, -1, Integer.MIN_VALUE));
    // The key reads team_of_service although the class is TermOfServiceActivity. Lookups use this
    // exact string, so a caller spelling the path from the class name would not find the route.
    atlas.put("/publicui/activity/team_of_service", RouteMeta.build(RouteType.ACTIVITY, TermOfServiceActivity.class, "/publicui/activity/team_of_service", "publicui", null, -1, Integer.MIN_VALUE));
    // FRAGMENT type: navigating to this path returns a new ChangePasswordFragment instance for the
    // caller to show, instead of starting an activity.
    atlas.put("/publicui/fragment/change_password", RouteMeta.build(RouteType.FRAGMENT, ChangePasswordFragment.class, "/publicui/fragment/change_password", "publicui", null, -1, Integer.MIN_VALUE));
  }
}
