/*
 * Checks bizcore's router wiring. The provider group class for bizcore is loaded by name and fills
 * a map from interface name to route metadata. For each entry the provider is fetched by interface
 * and must be an instance of it. It is also built by path and must be exactly the destination
 * class.
 */
package cn.nordalix.bizcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every provider of bizcore's provider table is served through ARouter, by its interface and by its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class BizcoreRoutesTest {

    @Test
    public void eachProviderIsServedByItsInterfaceAndByItsPath() throws Exception {
        Map<String, RouteMeta> providers = new HashMap<>();
        ((IProviderGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Providers$$bizcore")
                .getDeclaredConstructor().newInstance()).loadInto(providers);
        // The expected count is fixed at 36, so adding or removing a bizcore provider changes this
        // number.
        assertEquals(36, providers.size());
        for (Map.Entry<String, RouteMeta> entry : providers.entrySet()) {
            Class<?> service = Class.forName(entry.getKey());
            Object byClass = ARouter.getInstance().navigation(service);
            assertNotNull(entry.getKey(), byClass);
            assertTrue(entry.getKey(), service.isInstance(byClass));
            Object byPath = ARouter.getInstance().build(entry.getValue().getPath()).navigation();
            // The path is the assertion message, so a failure names the route whose class differs.
            assertEquals(entry.getValue().getPath(), entry.getValue().getDestination(), byPath.getClass());
        }
    }
}
