/*
 * Fills CategoryTreeServiceImpl's @Autowired categoryBaseService by asking ARouter for the
 * CategoryBaseService provider. The target passed to inject must be a CategoryTreeServiceImpl,
 * because it is cast without a check.
 */
package cn.nordalix.bizcore.service.base.category;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class CategoryTreeServiceImpl$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CategoryTreeServiceImpl substitute = (CategoryTreeServiceImpl)target;
        substitute.categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService.class);
    }
}
