/*
 * Injects the category base and tree services, looked up from the ARouter singleton. The target is
 * cast to CategorySelectPresenterImpl, so it must be that class or a subclass. The fetched
 * serialization service stays on this helper.
 */
package cn.nordalix.publicui.presenter.category;

import cn.nordalix.bizcore.service.base.category.CategoryBaseService;
import cn.nordalix.bizcore.service.base.category.CategoryTreeService;

import com.alibaba.android.arouter.facade.service.SerializationService;

public class CategorySelectPresenter$$ARouter$$Autowired {
  private SerializationService serializationService;

  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    CategorySelectPresenterImpl substitute = (CategorySelectPresenterImpl)target;
    substitute.categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService.class);
    substitute.categoryTreeService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryTreeService.class);

  }
}
