package cn.nordalix.house;

import static org.junit.Assert.assertEquals;

import cn.nordalix.combineapp.AppStart;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The house jobs as a user does them from the workbench, on the server stand-in's seed: Home Inspection's owner
 * inspection task of Tower A with its meter items (in the native graphics, where the tapped tab's page is scrolled in
 * as frames are drawn and the sync picture shows).
 */
@RunWith(RobolectricTestRunner.class)
public class HouseStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMeterReadingOfTheOwnerInspectionReachesTheServer() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Home Inspection");
        // the task list opens with the download dialog; then the first task, its building and Room 101
        start.steps().waitSeconds(3).tap("Download").waitSeconds(15)
                .item("rv_task", 0).waitSeconds(3).item("rv_list", 0).waitSeconds(3).tap("Room 101").waitSeconds(3)
                .tap("Tab must check").waitSeconds(2)
                .type("edt_input", "123.5").tap("btn_confirm").waitSeconds(2)
                .tap("iv_sync").waitSeconds(10);

        List<JsonObject> records = AppStart.server().store().all("house_meter_records");
        assertEquals(1, records.size());
        assertEquals(2003, records.get(0).get("area_id").getAsLong());
        assertEquals("123.5", records.get(0).get("content").getAsString());
    }
}
