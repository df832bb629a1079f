package cn.nordalix.building;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.nordalix.combineapp.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The building modules as a user opens them from the workbench, on the server stand-in: visual progress opens on the
 * project.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Activity open(String module) {
        start.login("wang", "wang123");
        Activity screen = start.openModule("Tower A", module);
        start.steps().waitSeconds(3);
        return screen;
    }

    @Test
    public void visualProgressOpensOnTheProject() {
        Activity main = open("Visual Progress");

        assertEquals(cn.nordalix.building.ui.activity.figureprogress.MainActivity.class, main.getClass());
        start.steps().find("Tower A");
    }
}
