package com.alibaba.android.arouter.routes;

import cn.nordalix.bizcore.service.common.HttpPortServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route table of the "service" group: bizcore's base services, reached by path (and, through
 * ARouter$$Providers$$bizcore, by class).
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/http_port", RouteMeta.build(RouteType.PROVIDER, HttpPortServiceImpl.class, "/service/http_port", "service", null, -1, Integer.MIN_VALUE));
  }
}
