/*
 * Registers three routes of the "key_procedure" group in the router's shared map: two activities
 * and one board fragment. There are no providers, so no path here yields a service object.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.keyprocedure.ui.activity.biz.KeyProSyncConfigActivity;
import cn.nordalix.keyprocedure.ui.activity.biz.MainTabActivity;
import cn.nordalix.keyprocedure.ui.fragement.KeyProBoardFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "key_procedure" group: the key-procedure module's main screen, its auto-sync
 * setting and its workbench board.
 */
public class ARouter$$Group$$key_procedure implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // MainTabActivity is imported from this module's own package. The measure group registers a
    // class with the same simple name, and each path reaches only the class listed on its own
    // line.
    atlas.put("/key_procedure/activity/auto_sync_config", RouteMeta.build(RouteType.ACTIVITY, KeyProSyncConfigActivity.class, "/key_procedure/activity/auto_sync_config", "key_procedure", null, -1, Integer.MIN_VALUE));
    atlas.put("/key_procedure/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainTabActivity.class, "/key_procedure/activity/main", "key_procedure", null, -1, Integer.MIN_VALUE));
    atlas.put("/key_procedure/fragment/board", RouteMeta.build(RouteType.FRAGMENT, KeyProBoardFragment.class, "/key_procedure/fragment/board", "key_procedure", null, -1, Integer.MIN_VALUE));
  }
}
