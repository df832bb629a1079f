package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import cn.nordalix.combineapp.AppStart;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The house jobs as a user does them from the workbench, on the server stand-in's seed: Home Inspection's owner
 * inspection task of Tower A with its meter items, and the inspection report of its Room 101 signed by the homeowner
 * through the report's row, which reads received as the server gives it back.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseStartTest {
    @Rule
    public final AppStart start = new AppStart();

    @Test
    public void aMeterReadingOfTheOwnerInspectionReachesTheServer() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Home Inspection");
        // the task list opens with the download dialog; then the first task, its building and Room 101
        start.steps().waitSeconds(3).tap("Download").waitSeconds(15)
                .item("rv_task", 0).waitSeconds(3).item("rv_list", 0).waitSeconds(3).tap("Room 101").waitSeconds(3)
                .tap("Tab must check").waitSeconds(2)
                .type("edt_input", "123.5").tap("btn_confirm").waitSeconds(2)
                // the report's homeowner signature row opens the pad; the signature is saved on the report
                .tap("Inspection report").waitSeconds(3).tap("Homeowner sign").waitSeconds(2)
                .touch("sv_sign", 40, 60, 80, 90, 140, 70, 200, 120).tap("Sign save").waitSeconds(2)
                .tap("Submit").waitSeconds(2).back().waitSeconds(2)
                .tap("iv_sync").waitSeconds(10);
        // the sync puts the server's report in place of the device's own: received, as the homeowner signed
        start.steps().tap("Inspection report").waitSeconds(3).find("Already receive");

        Store store = AppStart.server().store();
        List<JsonObject> records = store.all("house_meter_records");
        assertEquals(1, records.size());
        assertEquals(2003, records.get(0).get("area_id").getAsLong());
        assertEquals("123.5", records.get(0).get("content").getAsString());
        List<JsonObject> reports = store.where("house_reports", r -> r.get("area_id").getAsLong() == 2003);
        assertEquals(1, reports.size());
        assertEquals(1, reports.get(0).get("sign_status").getAsInt());
        String signature = reports.get(0).get("sign_md5_list").getAsString();
        assertFalse(signature.isEmpty());
        assertNotNull(store.one("files", "md5", signature));
    }
}
