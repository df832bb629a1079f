/*
 * Fills the areaBaseService field of the given target with the AreaBaseService provider looked up
 * through ARouter; a target that is not an AreaTreeServiceImpl makes the cast throw
 * ClassCastException.
 */
package cn.nordalix.bizcore.service.base.area;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.launcher.ARouter;

public class AreaTreeServiceImpl$$ARouter$$Autowired {
    private SerializationService serializationService;

    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AreaTreeServiceImpl substitute = (AreaTreeServiceImpl)target;
        substitute.areaBaseService = ARouter.getInstance().navigation(AreaBaseService.class);
    }
}
