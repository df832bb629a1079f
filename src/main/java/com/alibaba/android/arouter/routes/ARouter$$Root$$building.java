package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the building module: its groups building, figure (visual progress) and safety.
 */
public class ARouter$$Root$$building implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("building", ARouter$$Group$$building.class);
    routes.put("figure", ARouter$$Group$$figure.class);
    routes.put("safety", ARouter$$Group$$safety.class);
  }
}
