package com.alibaba.android.arouter.routes;

import cn.nordalix.bizsync.StepSyncService;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/** Test route group: one sync step provider, reached by path like the app's steps. */
public class ARouter$$Group$$synctest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/synctest/step", RouteMeta.build(RouteType.PROVIDER, StepSyncService.class, "/synctest/step", "synctest", null, -1, Integer.MIN_VALUE));
  }
}
