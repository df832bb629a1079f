package framework.service.core.api.locator;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds the modules' services and builds screen routes, both through ARouter.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * The provider registered for the service interface, or null when none is.
     */
    public <T> T getService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
