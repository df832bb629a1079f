/*
 * Registers the photo module's single provider in ARouter's provider index.
 */
package com.alibaba.android.arouter.routes;

import cn.nordalix.photo.service.GoDiyPictureServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider registry of the photo module, keyed by interface name.
 */
public class ARouter$$Providers$$photo implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is bizcore's TakePhotoService interface, but the value is GoDiyPictureServiceImpl
    // under the path go_diy_picture, so lookups of that interface get this class.
    providers.put("cn.nordalix.bizcore.service.define.TakePhotoService", RouteMeta.build(RouteType.PROVIDER, GoDiyPictureServiceImpl.class, "/photo/service/go_diy_picture", "photo", null, -1, Integer.MIN_VALUE));
  }
}
