/*
 * Adds the "login" group's two routes to the router's map: an activity opened by
 * "/login/activity/login" and a provider returned by "/login/service/user_center". Both are loaded
 * when a "/login/..." path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.login.ui.activity.LoginActivity;
import cn.nordalix.login.ui.service.UserCenterServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the login group: the password login screen and the user-center provider.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/activity/login", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/service/user_center", RouteMeta.build(RouteType.PROVIDER, UserCenterServiceImpl.class, "/login/service/user_center", "login", null, -1, Integer.MIN_VALUE));
  }
}
