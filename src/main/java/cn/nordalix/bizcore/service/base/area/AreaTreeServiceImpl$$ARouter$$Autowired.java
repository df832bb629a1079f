package cn.nordalix.bizcore.service.base.area;

import com.alibaba.android.arouter.facade.service.SerializationService;

import f.b.a.a.b.a;

public class AreaTreeServiceImpl$$ARouter$$Autowired {
    private SerializationService serializationService;

    /**
     * Assigns the target's package-visible areaBaseService field from the router, replacing the
     * value set by its initializer.
     */
    public void inject(Object target) {
        serializationService = a.b().a(SerializationService.class);
        AreaTreeServiceImpl substitute = (AreaTreeServiceImpl)target;
        substitute.areaBaseService = a.b().a(AreaBaseService.class);
    }
}
