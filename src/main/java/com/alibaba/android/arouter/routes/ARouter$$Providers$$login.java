/*
 * Registers the login module's single provider in ARouter's provider index.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.login.ui.service.UserCenterServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the login module, keyed by interface name.
 */
public class ARouter$$Providers$$login implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key names an interface in the bizcore package while the implementation lives in login,
    // so code that knows only the interface reaches this class through the index.
    providers.put("cn.nordalix.bizcore.service.define.UserCenterService", RouteMeta.build(RouteType.PROVIDER, UserCenterServiceImpl.class, "/login/service/user_center", "login", null, -1, Integer.MIN_VALUE));
  }
}
