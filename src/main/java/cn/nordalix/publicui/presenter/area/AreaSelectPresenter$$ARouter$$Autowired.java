/*
 * Fills an AreaSelectPresenter's package-private service fields, looking up each one from the
 * ARouter singleton. inject casts its argument, so a target of any other type throws
 * ClassCastException. The serialization service it fetches stays on this helper, not on the
 * target.
 */
package cn.nordalix.publicui.presenter.area;

import cn.nordalix.bizcore.service.base.area.AreaBaseService;
import cn.nordalix.bizcore.service.base.area.AreaTreeService;

import com.alibaba.android.arouter.facade.service.SerializationService;

public class AreaSelectPresenter$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    AreaSelectPresenter substitute = (AreaSelectPresenter)target;
    substitute.areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService.class);
    substitute.areaTreeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaTreeService.class);

  }
}
