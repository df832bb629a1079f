package cn.nordalix.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.combineapp.AppStart;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The building modules as a user opens them from the workbench, on the server stand-in: engineering quality's task
 * shows its synced issue, a safety check of an inspection object reaches the server, visual progress opens on the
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
    public void qualityTaskShowsItsIssueAfterTheSync() {
        open("Engineering Quality");
        start.steps().tap("Sync all").waitSeconds(10).tap("Tower A quality inspection").waitSeconds(3);

        assertEquals(cn.nordalix.building.ui.CheckActivity.class, start.steps().screen().getClass());
        start.steps().find("Honeycombing at column C3");
        start.steps().find("Wait appoint(1)");
    }

    @Test
    public void safetyCheckOfAnObjectReachesTheServer() {
        open("Safety Inspection");
        // the safety task list reads the pulled tasks when its tab is shown again
        start.steps().tap("Inspection tasks").waitSeconds(2).tap("Safety tasks").waitSeconds(10);
        start.steps().tap("Tower A site safety");
        waitForObject("Tower crane 1");
        start.steps().tap("Tower crane 1").waitSeconds(3);
        start.steps().tap("tv_add_check_record").waitSeconds(2);
        RecyclerView items = (RecyclerView) start.steps().find("rv_check_item");
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).findViewById(R.id.image_pass).performClick();
        }
        start.steps().type("edit_record_desc", "Limit switches checked").tap("btn_check_normal").waitSeconds(10);

        List<JsonObject> records = AppStart.server().store().where("safety_records",
                r -> r.get("desc").getAsString().equals("Limit switches checked"));
        assertEquals(1, records.size());
        assertEquals(3401, records.get(0).get("inspection_object_id").getAsLong());
        assertEquals(2, AppStart.server().store().where("safety_record_items",
                r -> r.get("record_uuid").getAsString().equals(records.get(0).get("uuid").getAsString())).size());
    }

    /**
     * Waits (up to a minute) for the task's object sync to list the object; the sync may fail while another start of
     * the sync service reopens the database, and the user then tries again.
     */
    private void waitForObject(String name) {
        for (int i = 0; i < 30 && !shows(name); i++) {
            if (shows("Try again")) {
                start.steps().tap("Try again");
            }
            start.steps().waitSeconds(2);
        }
    }

    private boolean shows(String text) {
        try {
            start.steps().find(text);
            return true;
        } catch (AssertionError absent) {
            return false;
        }
    }

    @Test
    public void visualProgressOpensOnTheProject() {
        Activity main = open("Visual Progress");

        assertEquals(cn.nordalix.building.ui.activity.figureprogress.MainActivity.class, main.getClass());
        start.steps().find("Tower A");
    }
}
