package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/** Test route root: the group of the sync step that SyncRunTest plans. */
public class ARouter$$Root$$synctest implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("synctest", ARouter$$Group$$synctest.class);
  }
}
