package cn.nordalix.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.polling.ui.activity.MainActivity;
import cn.nordalix.polling.ui.activity.TopCategoryAssignActivity;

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
    private static final String ASSIGN = StandInServer.TASKS + "task_check_item_edit/";

    @Test
    public void choosingATaskShowsItsTopCategoriesFromTheServer() {
        Activity main = openModule();
        assertTrue(main instanceof MainActivity);

        // no task was chosen before: the task picker opens on the server's only group and lists its task
        chooseTask(main, "Patrol March");

        // the task's roles, users and top categories are fetched, and the task goes back to the main screen
        assertEquals(StandInServer.TASK_ID, SharedPrefs.getInstance().getUserLong("polling_task_id", -1L));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Patrol March"));
        assertEquals(Arrays.asList("Fire safety", "Site order"), topCategories(main));
        // every switched-on category has its checker: the supervisor is not sent to assign them
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSupervisorAssignsACheckerToATopCategoryWithoutOne() {
        TopCategoryAssignActivity assign = openAssignment();
        pickChecker(assign, "9");

        assign.findViewById(R.id.btn_save).performClick();
        idle();

        // every category is sent with its status and checkers, and the screen closes
        List<String> sent = StandInServer.get().requestsTo(ASSIGN);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("task_id=5"));
        assertTrue(sent.get(0), sent.get(0).contains("task_check_item_data=[{\"status\":1,\"task_check_item_key\":\"c1\",\"juries\":\"9\"},"
                + "{\"status\":0,\"task_check_item_key\":\"c2\",\"juries\":\"\"}]"));
        assertTrue(assign.isFinishing());
    }

    @Test
    public void anAssignmentTheServerRefusesKeepsTheScreenOpen() {
        TopCategoryAssignActivity assign = openAssignment();
        pickChecker(assign, "9");
        StandInServer.get().refuse(ASSIGN);

        assign.findViewById(R.id.btn_save).performClick();
        idle();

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
        Activity main = openModule();
        chooseTask(main, "Patrol March");

        // no assignment screen: the checker is told to wait for the supervisor
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        List<String> waiting = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                waiting.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        assertEquals(Arrays.asList("Wait for assign"), waiting);
    }

    @Test
    public void syncAllFetchesEachTopCategorysDataAndMarksItSynced() {
        Activity main = openModule();
        chooseTask(main, "Patrol March");

        ((View) findText(main.getWindow().getDecorView(), "Sync all")).performClick();
        waitFor(() -> synced().size() == 2);

        // each category's issues were asked for, and the list shows the task's categories again
        String issues = StandInServer.get().requestsTo(StandInServer.TASKS + "issue_list/").toString();
        assertTrue(issues, issues.contains("key=c1") && issues.contains("key=c2"));
        assertEquals(Arrays.asList("Fire safety", "Site order"), topCategories(main));
    }

    /** The task chosen whose switched-on category c1 has no checker: the main screen sends its supervisor to assign them. */
    private TopCategoryAssignActivity openAssignment() {
        StandInServer.get().put(StandInServer.TASKS + "top_check_item_list/", "{\"item\":[{\"task_id\":5,\"key\":\"c1\","
                + "\"name\":\"Fire safety\",\"task_type\":0,\"area_flag\":0,\"checker\":\"\",\"status\":1,\"weight\":60},"
                + "{\"task_id\":5,\"key\":\"c2\",\"name\":\"Site order\",\"task_type\":0,\"area_flag\":0,\"checker\":\"\","
                + "\"status\":0,\"weight\":40}]}");
        Activity main = openModule();
        chooseTask(main, "Patrol March");
        return openStarted(main);
    }

    /** The keys of the stored top categories marked synced. */
    private static List<String> synced() {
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
        ShadowActivity.IntentForResult pick = shadowOf(assign).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        shadowOf(assign).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("USER_IDS", userIds));
        idle();
    }
}
