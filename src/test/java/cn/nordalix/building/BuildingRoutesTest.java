/*
 * Checks the building module's ARouter tables against live lookups. Each test creates a route
 * table class by name through reflection and fills a map with loadInto. It then compares what
 * ARouter's own lookups return with those entries, for providers by type and by path, and for
 * screens both in the table and through LogisticsCenter.
 */
package cn.nordalix.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.nordalix.bizcore.BizcoreTestApplication;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The building module's routes: every provider of its provider table is served through ARouter by
 * its interface and by its path, and the screens the app opens by path resolve to their activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BizcoreTestApplication.class)
public class BuildingRoutesTest {

    @Test
    public void eachProviderIsServedByItsInterfaceAndByItsPath() throws Exception {
        // Keys of this table are service interface names, and each value carries the route's path
        // and implementing class; the loop below relies on both.
        Map<String, RouteMeta> providers = new HashMap<>();
        ((IProviderGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Providers$$building")
                .getDeclaredConstructor().newInstance()).loadInto(providers);
        // Adding or removing a building provider changes this count, so the number here must
        // change with it.
        assertEquals(13, providers.size());
        for (Map.Entry<String, RouteMeta> entry : providers.entrySet()) {
            Class<?> service = Class.forName(entry.getKey());
            Object byClass = ARouter.getInstance().navigation(service);
            assertNotNull(entry.getKey(), byClass);
            assertTrue(entry.getKey(), service.isInstance(byClass));
            // Navigating by path returns the provider object itself, so its exact class must equal
            // the route's destination; a subclass or another implementation fails the check.
            Object byPath = ARouter.getInstance().build(entry.getValue().getPath()).navigation();
            assertEquals(entry.getValue().getPath(), entry.getValue().getDestination(), byPath.getClass());
        }
    }

    @Test
    public void theModuleScreensResolveToTheirActivities() throws Exception {
        Map<String, RouteMeta> atlas = new HashMap<>();
        ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$building")
                .getDeclaredConstructor().newInstance()).loadInto(atlas);
        // Three activities share the simple name MainActivity in different packages, so each is
        // written fully qualified.
        assertEquals(cn.nordalix.building.ui.activity.main.MainActivity.class,
                atlas.get("/building/activity/main").getDestination());
        assertEquals(cn.nordalix.building.ui.activity.figureprogress.MainActivity.class,
                atlas.get("/building/figure/activity/main").getDestination());
        assertEquals(cn.nordalix.building.ui.activity.safety.MainActivity.class,
                atlas.get("/building/safety/activity/main").getDestination());

        Postcard main = ARouter.getInstance().build("/building/activity/main");
        // completion fills the postcard's destination from the route tables without opening the
        // screen, so this checks the lookup ARouter itself performs and not only the table read
        // above.
        com.alibaba.android.arouter.core.LogisticsCenter.completion(main);
        assertEquals(cn.nordalix.building.ui.activity.main.MainActivity.class, main.getDestination());
    }
}
