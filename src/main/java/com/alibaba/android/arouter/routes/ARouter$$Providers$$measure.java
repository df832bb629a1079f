package com.alibaba.android.arouter.routes;

import cn.nordalix.measure.biz.manager.BatchFillZoneResultServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the measure module: its services fetched by interface. It fills the given map and
 * creates no instances.
 */
public class ARouter$$Providers$$measure implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("cn.nordalix.measure.biz.manager.BatchFillZoneResultService", RouteMeta.build(RouteType.PROVIDER, BatchFillZoneResultServiceImpl.class, "/measure/service/batch_fill_zone_result", "measure", null, -1, Integer.MIN_VALUE));
  }
}
