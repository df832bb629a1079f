package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizbase.util.SharedPrefs;
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult;
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.combineapp.Steps;
import cn.nordalix.polling.category.adapter.CategoryPathAdapter;
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO;
import cn.nordalix.polling.entity.vo.CategoryPathShowVO;
import cn.nordalix.polling.ui.activity.CategoryLeafActivity;
import cn.nordalix.polling.ui.activity.MainActivity;
import cn.nordalix.polling.ui.activity.TopCategoryAssignActivity;
import cn.nordalix.polling.ui.fragment.PlanLayerDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = PollingTestApplication.class)
public class PollingModuleTest extends PollingTestBase {
    /**
     * The assignment endpoint: both the saving test and the refusal test count the requests kept
     * for this path, so one tap on save must send exactly one request.
     */
    private static final String ASSIGN = StandInServer.TASKS + "task_check_item_edit/";

    @Test
    public void choosingATaskShowsItsTopCategoriesFromTheServer() {
        // No answers are put here, so the task and its top categories come from the server's own
        // answers.
        Activity main = openModule();
        assertTrue(main instanceof MainActivity);

        // no task was chosen before: the task picker opens on the server's only group and lists its task
        chooseTask(main, "Patrol March");

        // the task's roles, users and top categories are fetched, and the task goes back to the main screen
        assertEquals(StandInServer.TASK_ID, SharedPrefs.getInstance().getUserLong("polling_task_id", -1L));
        // The task's name must appear among the main screen's texts, which shows the choice
        // reached the screen and was not only stored in the preferences.
        assertTrue(texts(main.getWindow().getDecorView()).contains("Patrol March"));
        assertEquals(Arrays.asList("Fire safety", "Site order"), topCategories(main));
        // every switched-on category has its checker: the supervisor is not sent to assign them
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSupervisorAssignsACheckerToATopCategoryWithoutOne() {
        // openAssignment makes c1 switched on without a checker and c2 switched off, which is the
        // case where the main screen starts the assignment screen.
        TopCategoryAssignActivity assign = openAssignment();
        // The picker hands back the id string "9", which the saved request must then carry as c1's
        // juries.
        pickChecker(assign, "9");

        assign.findViewById(R.id.btn_save).performClick();
        idle();

        // every category is sent with its status and checkers, and the screen closes
        List<String> sent = StandInServer.get().requestsTo(ASSIGN);
        assertEquals(1, sent.size());
        // The task id must appear in the request along with the category data.
        assertTrue(sent.get(0), sent.get(0).contains("task_id=5"));
        // Both categories are expected in order: c1 switched on (status 1) with the picked juries
        // "9", and c2 switched off (status 0) with empty juries. A category the user did not touch
        // is still sent.
        assertTrue(sent.get(0), sent.get(0).contains("task_check_item_data=[{\"status\":1,\"task_check_item_key\":\"c1\",\"juries\":\"9\"},"
                + "{\"status\":0,\"task_check_item_key\":\"c2\",\"juries\":\"\"}]"));
        assertTrue(assign.isFinishing());
    }

    @Test
    public void anAssignmentTheServerRefusesKeepsTheScreenOpen() {
        TopCategoryAssignActivity assign = openAssignment();
        pickChecker(assign, "9");
        // The refusal is set only after the assignment screen has opened, so the loads made while
        // choosing the task still succeed and only the save is refused.
        StandInServer.get().refuse(ASSIGN);

        assign.findViewById(R.id.btn_save).performClick();
        idle();

        // The save is sent once and not retried, and the refused answer must leave the screen
        // open.
        assertEquals(1, StandInServer.get().requestsTo(ASSIGN).size());
        assertFalse(assign.isFinishing());
    }

    @Test
    public void aCheckerOnlyWaitsWhileATopCategoryHasNoChecker() {
        // the user only checks this task (role 1; user 8 supervises it), and its switched-on category has no checker yet
        StandInServer.get().put(StandInServer.TASKS + "get_task_staff/", "{\"staff_list\":[{\"id\":2,\"user_id\":9,\"role_type\":1,"
                + "\"task_id\":5,\"project_id\":100},{\"id\":3,\"user_id\":8,\"role_type\":3,\"task_id\":5,\"project_id\":100}]}");
        StandInServer.get().put(StandInServer.MEASURE + "user_in_task/", "{\"items\":[{\"id\":9,\"user_name\":\"lee\",\"real_name\":\"Lee\"},"
                + "{\"id\":8,\"user_name\":\"kim\",\"real_name\":\"Kim\"}]}");
        StandInServer.get().put(StandInServer.TASKS + "top_check_item_list/", "{\"item\":[{\"task_id\":5,\"key\":\"c1\","
                + "\"name\":\"Fire safety\",\"task_type\":0,\"area_flag\":0,\"checker\":\"\",\"status\":1,\"weight\":60}]}");
        // The answers above must be put before the module opens, because choosing the task fetches
        // staff, users and top categories at that moment.
        Activity main = openModule();
        chooseTask(main, "Patrol March");

        // no assignment screen: the checker is told to wait for the supervisor
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        List<String> waiting = new ArrayList<>();
        // Every dialog ever shown is kept by the shadow. Only AlertDialogs that still show count,
        // and ProgressDialog, a subclass of AlertDialog, is left out so that a loading indicator
        // cannot add a second entry.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                waiting.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        // Exactly one message must be waiting, so any other open alert fails the test.
        assertEquals(Arrays.asList("Wait for assign"), waiting);
    }

    @Test
    public void aCheckerOnlySeesTheCategoriesThatListTheirIdWhole() {
        // the user only checks this task (role 1; user 8 supervises it); Fire safety's checker is user 19, not 9
        StandInServer.get().put(StandInServer.TASKS + "get_task_staff/", "{\"staff_list\":[{\"id\":2,\"user_id\":9,\"role_type\":1,"
                + "\"task_id\":5,\"project_id\":100},{\"id\":3,\"user_id\":8,\"role_type\":3,\"task_id\":5,\"project_id\":100}]}");
        // Fire safety's checker "19" contains 9 only as a substring, while Site order's "12,9"
        // lists 9 as a whole id. The assertion below fails if the ids are matched as substrings.
        StandInServer.get().put(StandInServer.TASKS + "top_check_item_list/", "{\"item\":[{\"task_id\":5,\"key\":\"c1\","
                + "\"name\":\"Fire safety\",\"task_type\":0,\"area_flag\":0,\"checker\":\"19\",\"status\":1,\"weight\":60},"
                + "{\"task_id\":5,\"key\":\"c2\",\"name\":\"Site order\",\"task_type\":0,\"area_flag\":0,\"checker\":\"12,9\","
                + "\"status\":1,\"weight\":40}]}");
        StandInServer.get().put(StandInServer.MEASURE + "user_in_task/", "{\"items\":[{\"id\":9,\"user_name\":\"lee\",\"real_name\":\"Lee\"},"
                + "{\"id\":8,\"user_name\":\"kim\",\"real_name\":\"Kim\"}]}");
        Activity main = openModule();
        chooseTask(main, "Patrol March");

        assertEquals(Arrays.asList("Site order"), topCategories(main));
    }

    @Test
    public void syncAllFetchesEachTopCategorysDataAndMarksItSynced() {
        Activity main = openModule();
        chooseTask(main, "Patrol March");

        ((View) findText(main.getWindow().getDecorView(), "Sync all")).performClick();
        // Sync answers arrive on other threads, so the test keeps idling until both stored top
        // categories carry the sync flag.
        waitFor(() -> synced().size() == 2);

        // each category's issues were asked for, and the list shows the task's categories again
        String issues = StandInServer.get().requestsTo(StandInServer.TASKS + "issue_list/").toString();
        // The requests for all categories are joined into one string, so each key is found
        // whatever order the requests went out in.
        assertTrue(issues, issues.contains("key=c1") && issues.contains("key=c2"));
        assertEquals(Arrays.asList("Fire safety", "Site order"), topCategories(main));
    }

    @Test
    public void aSyncedTopCategorysLeafItemsGetFullMarksInBatchAndTheNextSyncSendsThem() {
        // the category tree of the sync: Fire safety > Escape routes > Exit signs, Exit doors
        StandInServer.get().put("/core_srv_category/info/check_item_v3/", "{\"categories\":["
                + category(31, "c1", "", "/", 0, "Fire safety") + "," + category(32, "c2", "", "/", 0, "Site order") + ","
                + category(33, "c11", "c1", "/c1/", 0, "Escape routes") + "," + category(34, "c111", "c11", "/c1/c11/", 1, "Exit signs")
                + "," + category(35, "c112", "c11", "/c1/c11/", 1, "Exit doors") + "],\"check_items\":[]}");
        // and the results the server keeps for its leaves: not checked yet (-1)
        StandInServer.get().put(StandInServer.TASKS + "check_item_detail_list/", "{\"items\":[" + unchecked("r1", "c111") + ","
                + unchecked("r2", "c112") + "]}");
        // With the tree above, c1 has one father c11 holding two leaves, c111 and c112
        // (node_status 1), whose results start at -1.
        Activity main = openModule();
        chooseTask(main, "Patrol March");
        ((View) findText(main.getWindow().getDecorView(), "Sync all")).performClick();
        waitFor(() -> synced().size() == 2);

        RecyclerView list = main.findViewById(R.id.rv_list);
        // Position 0 of the main list is Fire safety, and tapping it is expected to start the leaf
        // screen for c1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CategoryLeafActivity leaves = openStarted(main);

        RecyclerView paths = leaves.findViewById(R.id.rv_list);
        List<String> shown = new ArrayList<>();
        for (CategoryPathShowVO path : ((CategoryPathAdapter) paths.getAdapter()).getData()) {
            for (CategoryLeafShowVO leaf : path.getCategoryLeafs()) {
                shown.add(path.getFatherCategory().getName() + " > " + leaf.getCategory().getName());
            }
        }
        // Each leaf is listed under its father, so the rows read "Escape routes > Exit signs" and
        // "Escape routes > Exit doors".
        assertEquals(Arrays.asList("Escape routes > Exit signs", "Escape routes > Exit doors"), shown);

        // in batch mode the path's leaves are chosen together and given full marks, kept for the next sync to upload
        shadowOf(leaves).clickMenuItem(R.id.action_batch);
        idle();
        // In batch mode, tapping the path row chooses all of that path's leaves at once, and full
        // mark then applies to both.
        paths.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        leaves.findViewById(R.id.btn_full_mark).performClick();
        idle();
        List<String> results = new ArrayList<>();
        for (PollingCategoryCheckResult result : DbManager.getInstance().getDaoSession().getPollingCategoryCheckResultDao().loadAll()) {
            results.add(result.getCategory_key() + "=" + result.getStatus() + (result.getUpload_flag() ? " to upload" : ""));
        }
        // Both leaves must be stored with status 1 and the upload flag set, since that flag is
        // what the next sync picks up.
        assertEquals(Arrays.asList("c111=1 to upload", "c112=1 to upload"), results);

        // back on the main screen, the next sync sends them
        back(leaves, main);
        ((View) findText(main.getWindow().getDecorView(), "Sync all")).performClick();
        waitFor(() -> !StandInServer.get().requestsTo(StandInServer.TASKS + "pass_check_item_list/").isEmpty());
        // Only the first pass request is read, and it must carry both leaves' keys.
        String sent = StandInServer.get().requestsTo(StandInServer.TASKS + "pass_check_item_list/").get(0);
        assertTrue(sent, sent.contains("\"category_key\":\"c111\"") && sent.contains("\"category_key\":\"c112\""));
    }

    /**
     * Builds a server result with status -1 for a leaf under /c1/c11/. The path prefix is fixed,
     * so it fits only keys under c11.
     */
    private static String unchecked(String id, String key) {
        return "{\"id\":\"" + id + "\",\"category_key\":\"" + key + "\",\"category_path_and_key\":\"/c1/c11/" + key
                + "/\",\"task_id\":5,\"project_id\":100,\"status\":-1,\"update_at\":1700000000,\"client_create_at\":1700000000}";
    }

    /**
     * The order field reuses the id as a string, and leaf is written as node_status: 1 for the
     * leaves and 0 for the fathers in the test above.
     */
    private static String category(long id, String key, String father, String path, int leaf, String name) {
        return "{\"delete_at\":0,\"id\":" + id + ",\"key\":\"" + key + "\",\"father_key\":\"" + father + "\",\"path\":\"" + path
                + "\",\"team_id\":10,\"order\":\"" + id + "\",\"node_status\":" + leaf + ",\"name\":\"" + name + "\"}";
    }

    /** The task chosen whose switched-on category c1 has no checker: the main screen sends its supervisor to assign them. */
    private TopCategoryAssignActivity openAssignment() {
        // c1 is switched on with an empty checker and c2 is switched off. Only c1 therefore lacks
        // a checker, which is the row pickChecker fills.
        StandInServer.get().put(StandInServer.TASKS + "top_check_item_list/", "{\"item\":[{\"task_id\":5,\"key\":\"c1\","
                + "\"name\":\"Fire safety\",\"task_type\":0,\"area_flag\":0,\"checker\":\"\",\"status\":1,\"weight\":60},"
                + "{\"task_id\":5,\"key\":\"c2\",\"name\":\"Site order\",\"task_type\":0,\"area_flag\":0,\"checker\":\"\","
                + "\"status\":0,\"weight\":40}]}");
        Activity main = openModule();
        chooseTask(main, "Patrol March");
        // The assignment screen is the activity the main screen started once the task was chosen.
        return openStarted(main);
    }

    /** The keys of the stored top categories marked synced. */
    private static List<String> synced() {
        // Reads straight from the database session, so it reflects what the sync stored rather
        // than what the list shows. It can be called repeatedly while waiting.
        List<String> keys = new ArrayList<>();
        for (PollingTaskTopCategory category : DbManager.getInstance().getDaoSession().getPollingTaskTopCategoryDao().loadAll()) {
            if (category.getSync_flag()) {
                keys.add(category.getKey());
            }
        }
        return keys;
    }

    /** Taps the first category's checkers and answers with the users the person picker returns. */
    private void pickChecker(TopCategoryAssignActivity assign, String userIds) {
        RecyclerView list = assign.findViewById(R.id.rv_list);
        // position 0 is the header
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_selected_person).performClick();
        // The checker field must start the person picker for a result with request code 104.
        ShadowActivity.IntentForResult pick = shadowOf(assign).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        // Handing back RESULT_OK with USER_IDS plays the part of the person picker, and the idle
        // that follows lets the screen apply the result.
        shadowOf(assign).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("USER_IDS", userIds));
        idle();
    }

    @Test
    public void theIssuesPlanClosesWhenItsScreenIsRecreated() {
        // The fragment is built with an empty callback. The test expects null back from
        // Steps.afterARotation, meaning no plan dialog remains after the screen is recreated.
        assertNull(Steps.afterARotation(PlanLayerDialogFragment.newInstance(true, 1L, "plan.png", 0, 0, (position, isNewIssue, planId) -> {
        })));
    }
}
