package cn.nordalix.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.combineapp.AppStart;
import cn.nordalix.measure.autosync.MeasureSyncManager;
import cn.nordalix.measure.biz.manager.IssueManager;
import cn.nordalix.measure.domain.issue.SaveDescInfo;
import cn.nordalix.measure.domain.issue.SaveIssueInfo;
import cn.nordalix.measure.ui.activity.biz.MainTabActivity;
import cn.nordalix.measure.ui.fragment.RepairIssueWithRemeasureDialogFragment;
import cn.nordalix.measure.widget.PlanView;
import cn.nordalix.publicui.ui.activity.webview.JsBridgeWebViewActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Measured quantities as a user opens it from the workbench, on the server stand-in: the main screen lists the
 * project's task, and the task's sync brings down what the common steps and the task's own steps download, and
 * sends up a repair with its photo; an issue repaired with re-measure from its screen (its dialog closes when the
 * screen is re-created), the area check's filters and its keyboard's next and previous keys, the board on the
 * workbench with its time spans and its link to more data.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureStartTest {
    @Rule
    public final AppStart start = new AppStart();

    private Activity openAndSync() {
        start.login("wang", "wang123");
        Activity main = start.openModule("Tower A", "Measured Quantities");
        // the task shows once the server's task list has come (late on a loaded machine)
        for (int i = 0; i < 20 && main.findViewById(R.id.tv_sync_msg) == null; i++) {
            start.steps().waitSeconds(0.5);
        }
        if (main.findViewById(R.id.tv_sync_msg) == null) {
            // the list's own request for the projects was answered before the screen chose the project, so it fetched
            // no task: the toolbar's sync fetches them and syncs them all, as a user does on the empty list
            start.steps().tap("tv_sync_all").waitSeconds(2);
        }
        sync();
        return main;
    }

    /** Taps the task's sync and lets it run to its end. */
    private void sync() {
        start.steps().tap("tv_sync_msg");
        for (int i = 0; i < 60 && MeasureSyncManager.getInstance().isSyncing(); i++) {
            start.steps().waitSeconds(0.5);
        }
        start.steps().waitSeconds(1);
    }

    @Test
    public void theMainScreenListsTheTaskAndItsSyncBringsDownTheProjectAndTheTask() throws Exception {
        Activity main = openAndSync();

        assertEquals(MainTabActivity.class, main.getClass());
        start.steps().find("Slab and wall check");
        DaoSession db = DbManager.getInstance().getDaoSession();
        // the common steps: projects and teams, the project's areas, the group's categories
        assertNotNull(db.getProjectDao().load(7L));
        assertNotNull(db.getTeamDao().load(3L));
        assertNotNull(db.getAreaDao().load(5002L));
        assertNotNull(db.getCategoryDao().load("measure_slab"));
        // the task's own: its regions, zones and issues
        assertEquals(3, db.getMeasureRegionDao().loadAll().size());
        assertNotNull(IssueManager.getInstance().loadIssue("measure-issue-2"));

        // the statistics page hides the tab bar through the bridge, as for its own pages: the page stays on the screen
        start.steps().tap("Statistics");
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.fl_webview_root)).getChildAt(0);
        Object bridge = shadowOf(page).getJavascriptInterface("NativeJsBridge");
        Method callHandler = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        callHandler.setAccessible(true);
        callHandler.invoke(bridge, "jsCallNative", "{\"action\":\"hideBottomTabBar\",\"data\":{}}", "");
        start.steps().waitSeconds(1);
        assertTrue(page.isShown());
    }

    @Test
    public void aRepairLoggedWithAPhotoIsSentWithThePhotoByTheNextSync() throws Exception {
        openAndSync();
        File photo = new File(start.app().getFilesDir(), "repair.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        cn.nordalix.bizbase.entity.PhotoInfo info = new cn.nordalix.bizbase.entity.PhotoInfo();
        info.setMd5("repair-photo");
        info.setPath(photo.getAbsolutePath());
        SaveIssueInfo issue = new SaveIssueInfo();
        issue.setUuid("measure-issue-2");
        SaveDescInfo desc = new SaveDescInfo();
        desc.setDesc("Ground again");
        desc.setPhotoInfoList(Collections.singletonList(info));
        IssueManager.getInstance().saveIssue(issue, desc);

        sync();

        JsonObject log = AppStart.server().store().one("measure_issue_logs", "desc", "Ground again");
        assertNotNull(log);
        assertEquals("repair-photo", log.get("attachment_md5_list").getAsString());
        // the photo the log names goes up in the sync's file step
        assertTrue(AppStart.server().store().where("files", file -> file.get("md5").getAsString().equals("repair-photo")).size() == 1);
    }

    @Test
    public void anIssueRepairedWithReMeasureOnItsScreenGoesUpWithTheNewValue() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("Break point list").tap("I take part in").tap("Wall 7 mm out of plumb")
                .tap("Finish repair").type("et_value", "3").tap("et_value")
                // the back key closes the measure keyboard over the dialog
                .back().tap("OK").back();
        sync();

        JsonObject log = AppStart.server().store().one("measure_issue_logs", "issue_uuid", "measure-issue-3");
        assertEquals(3, log.get("status").getAsInt());
        assertTrue(log.get("desc").getAsString().endsWith("Plumbness\nRemeasure value : 3"));
        assertEquals(3, AppStart.server().store().one("measure_issues", "uuid", "measure-issue-3").get("status").getAsInt());
    }

    /** Opens the task's area check on its first floor, with the floor's drawing drawn. */
    private PlanView openFloor() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("All area").tap("Building 2").tap("B2 Floor 1").waitSeconds(2);
        PlanView plan = (PlanView) start.steps().screen().findViewById(R.id.pv_plan);
        draw(plan);
        return plan;
    }

    /** Draws the drawing as the screen's frames do (the runner draws none; the drawing loads its tiles as it is drawn). */
    private void draw(PlanView plan) {
        for (int i = 0; i < 3; i++) {
            plan.draw(new Canvas(Bitmap.createBitmap(Math.max(1, plan.getWidth()), Math.max(1, plan.getHeight()), Bitmap.Config.ARGB_8888)));
            start.steps().waitSeconds(1);
        }
    }

    /**
     * Taps the third region's pin (stored at 100,110 of 1000 on the 200 x 150 drawing), picks the region at the row
     * of those within its reach and types the value into its first point, the keyboard up.
     */
    private void measureRegion(PlanView plan, int row, String value) {
        PointF pin = plan.sourceToViewCoord(new PointF(20f, 16.5f));
        start.steps().touch("pv_plan", pin.x, pin.y).item("select_dialog_listview", row);
        draw(plan);
        start.steps().type("et_value", value).tap("et_value");
    }

    @Test
    public void aRegionMeasuredOnTheDrawingGoesUpWithItsValue() {
        PlanView plan = openFloor();
        // the third region, among the others within reach of its pin
        measureRegion(plan, 2, "9");
        start.steps().tap("Close").waitSeconds(2).back();
        sync();

        // the result went up, in wang's squad A
        List<JsonObject> kept = AppStart.server().store().where("measure_zone_results",
                result -> result.get("zone_uuid").getAsString().equals("measure-zone-3") && result.get("squad_id").getAsLong() == 5001);
        assertTrue(kept.get(0).get("data").toString().contains("\"data\":\"9\""));
        // 9 is over the wall's 5 mm: the issue made from the value went up in squad A too
        List<JsonObject> issues = AppStart.server().store().where("measure_issues",
                issue -> issue.get("zone_uuid").getAsString().equals("measure-zone-3") && issue.get("sender_id").getAsLong() == 5);
        assertEquals("5001", String.valueOf(issues.get(0).get("squad_id")));
    }

    @Test
    public void aRegionMeasuredAfterItsSquadSentAnotherResultIsListedAsAConflict() {
        PlanView plan = openFloor();
        // meanwhile another member of wang's squad A sends the squad's result of the third region's zone
        JsonObject other = AppStart.server().store().one("measure_zone_results", "uuid", "measure-result-3").deepCopy();
        other.addProperty("uuid", "measure-result-3-squad-a");
        other.addProperty("squad_id", 5001);
        other.addProperty("id", AppStart.server().store().nextId("measure_zone_results"));
        AppStart.server().store().all("measure_zone_results").add(other);
        measureRegion(plan, 2, "4");
        start.steps().tap("Close").waitSeconds(2).back();
        sync();

        // the server dropped wang's result: the sync says so, and its link opens the list of conflicts with the zone
        start.steps().tap("button1").waitSeconds(2);
        start.steps().find("Plumbness");
    }

    @Test
    public void theZonesOfTheChosenMeasureCategoryBatchFilledOnTheFloorGoUpWithTheSync() {
        openFloor();
        start.steps().tap("ll_select_measure_category").tap("cb_select").tap("btn_confirm")
                .tap("tv_batch_fill_zone_result").tap("button1").tap("button1").back();
        sync();

        // both slab zones of the floor filled for wang's squad A, each point with 1 (the fill of a data type 1 point)
        for (String zone : new String[]{"measure-zone-1", "measure-zone-2"}) {
            List<JsonObject> kept = AppStart.server().store().where("measure_zone_results",
                    result -> result.get("zone_uuid").getAsString().equals(zone) && result.get("squad_id").getAsLong() == 5001);
            assertTrue(kept.get(0).get("data").toString().contains("\"data\":\"1,1\""));
        }
    }

    @Test
    public void theAreaCheckOfAFloorOpensItsMeasureAndBreakPointFilters() {
        openFloor();
        start.steps().tap("action_filter").find("Squad B");
        start.steps().tap("btn_done").tap("Break issue").tap("action_filter").find("Issues to deal with");
    }

    @Test
    public void theBreakPointListFilteredToASquadListsOnlyThatSquadsIssues() throws ReflectiveOperationException {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("Break point list").waitSeconds(3).tap("I take part in").waitSeconds(2).find("Slab 12 mm out of level");
        // the squad's chip is picked by a touch (its list takes taps through a touch listener)
        start.steps().tap("tv_filter").touch("Squad A", 5, 5).tap("btn_done").waitSeconds(3);
        start.steps().find("Hint number: My to do 0");
        start.steps().tap("tv_filter").touch("Squad B", 5, 5).tap("btn_done").waitSeconds(3);
        start.steps().find("Slab 12 mm out of level");
        // an issue repaired and waiting for its audit shows its repairer
        start.steps().tap("Slab 11 mm out of level").waitSeconds(2).find("Sun Wei");
        // the detail's app bar reports itself collapsed, as a scroll does: the expanded status goes with ll_expand
        Activity detail = start.steps().screen();
        Method onOffsetChanged = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        onOffsetChanged.setAccessible(true);
        onOffsetChanged.invoke(detail.findViewById(R.id.app_bar_layout), -1);
        assertFalse(detail.findViewById(R.id.issueDetailTopView_expand).isShown());
        // and its bottom bar is on screen under the detail's body (the body took the screen and pushed it off)
        assertTrue(((ViewGroup) detail.findViewById(R.id.ll_bottom)).getChildAt(0).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void anIssuesMarkOpensItsFloorsDrawingOnTheLayer() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("Break point list").waitSeconds(3).tap("I take part in").waitSeconds(2)
                .tap("Slab 12 mm out of level").waitSeconds(2).tap("Had mark").waitSeconds(4);

        assertEquals(cn.nordalix.measure.ui.activity.biz.PlanLayerActivity.class, start.steps().screen().getClass());
        // the drawing is drawn under the loading notice, which it closes once ready
        PlanView plan = (PlanView) start.steps().screen().findViewById(R.id.pv_plan);
        draw(plan);
        assertTrue(plan.isReady());
    }

    @Test
    public void theBoardOnTheWorkbenchCountsTheProjectsIssuesAndResults() {
        start.login("wang", "wang123");
        start.openModule("Tower A", "Measured Quantities");
        start.steps().back().waitSeconds(2);
        // the seed's three break issues; 1 of the results' 5 points in range
        assertEquals("3", ((TextView) start.steps().find("tv_break_issue_count")).getText().toString());
        assertEquals("20.0%", ((TextView) start.steps().find("tv_measure_pass_rate")).getText().toString());

        // the board's time spans have their words: the seed's issues are older than the last 7 days
        View board = (View) start.steps().find("tv_break_issue_count").getParent();
        RadioButton lastSevenDays = board.findViewById(R.id.rb_id_last_7_days);
        assertEquals("Last 7 days", lastSevenDays.getText().toString());
        lastSevenDays.performClick();
        start.steps().waitSeconds(2);
        assertEquals("0", ((TextView) start.steps().find("tv_break_issue_count")).getText().toString());
        // the board's tab brings its card up, and its more link
        start.steps().tap("Measured quantities").tap("More detail").waitSeconds(1);
        assertEquals(JsBridgeWebViewActivity.class, start.steps().screen().getClass());
    }

    @Test
    public void theRepairDialogWithReMeasureClosesWhenItsScreenIsRecreated() {
        openAndSync();
        start.steps().item("rv_task_list", 0).tap("Break point list").tap("I take part in").tap("Wall 7 mm out of plumb")
                .tap("Finish repair");
        start.steps().screen().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        start.steps().waitSeconds(2);
        // the restored dialog, without its issue and callback, has closed; the issue's screen starts the repair afresh
        assertTrue(repairDialogs(((FragmentActivity) start.steps().screen()).getSupportFragmentManager()).isEmpty());
        start.steps().tap("Finish repair").find("et_value");
    }

    private List<Fragment> repairDialogs(FragmentManager fragments) {
        fragments.executePendingTransactions();
        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof RepairIssueWithRemeasureDialogFragment) {
                dialogs.add(fragment);
            }
            dialogs.addAll(repairDialogs(fragment.getChildFragmentManager()));
        }
        return dialogs;
    }

    @Test
    public void theAreaChecksKeyboardMovesToTheNextAndThePreviousPoint() {
        PlanView plan = openFloor();
        // the first region, among the pins within reach of the third's: its slab zone has two points
        measureRegion(plan, 0, "3");
        List<TextView> points = new ArrayList<>();
        collectValues(start.steps().window(), points);

        // the next key goes on to the second point, the previous key back to the first
        key(-101);
        key('4');
        key(-100);
        key('5');
        assertTrue(points.get(0).getText().toString().matches("35|53"));
        List<String> others = new ArrayList<>();
        for (TextView point : points.subList(1, points.size())) {
            others.add(point.getText().toString());
        }
        assertTrue(others.toString(), others.contains("4"));
    }

    private void collectValues(View view, List<TextView> values) {
        if (view.getId() == R.id.et_value && view.isShown()) {
            values.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectValues(((ViewGroup) view).getChildAt(i), values);
            }
        }
    }

    /** Presses the key of the area check's keyboard with the code, with a finger on it. */
    private void key(int code) {
        KeyboardView keyboard = (KeyboardView) start.steps().find("custom_keyboard");
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                start.steps().touch("custom_keyboard", keyboard.getPaddingLeft() + key.x + key.width / 2f,
                        keyboard.getPaddingTop() + key.y + key.height / 2f);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }
}
