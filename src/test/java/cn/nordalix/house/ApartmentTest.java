package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.bizcore.db.dataobject.DaoSession;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.house.domain.area.FloorState;
import cn.nordalix.house.domain.bo.TaskInfoBO;
import cn.nordalix.house.ui.activity.ApartmentActivity;
import cn.nordalix.house.ui.activity.SelectFloorActivity;
import cn.nordalix.house.ui.adapter.FloorStateAdapter;
import cn.nordalix.house.ui.adapter.IssueSectionAdapter;
import cn.nordalix.house.ui.fragment.SelectFloorFragment;
import cn.nordalix.house.ui.fragment.TaskIssueListFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Inspecting an apartment: its screen, opened for a task and area, lists on the issue tab the issues recorded
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HouseEnv.App.class)
public class ApartmentTest {

    @Before
    public void setUp() {
        // Logs in user 9 and opens that user's database.
        HouseEnv.start(9L, "http://127.0.0.1:9");
        // Stores task 11, apartment 101, category c1 and check item k1, which the first test and
        // recordIssue refer to.
        HouseEnv.keepTaskAreaAndCheckItem();
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void theIssueTabListsTheApartmentsIssues() throws Exception {
        // One issue of task 11 in apartment 101, saved through the same service the add-issue
        // screen uses.
        HouseEnv.recordIssue("Crack above the window");

        // Task 11, project 5 and area 101 match the rows stored in setUp.
        TaskInfoBO bo = new TaskInfoBO(11L);
        bo.setProjectId(5L);
        bo.setAreaId(101L);
        bo.setRoleTypeList(new ArrayList<>(Arrays.asList(10)));
        // A bare activity, used only so that Companion.start has a caller whose started intent can
        // be read.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ApartmentActivity.Companion.start(caller, bo, null);
        ApartmentActivity screen = HouseEnv.open(shadowOf(caller).getNextStartedActivity());

        ViewPager pages = screen.findViewById(R.id.vp_list);
        // Page 1 holds the TaskIssueListFragment that issuesShown reads.
        pages.setCurrentItem(1);
        // The list fills after the page is shown, so the test polls. The exact count of 1 below
        // also rules out duplicated rows.
        HouseEnv.waitFor(() -> issuesShown(screen) > 0);
        assertEquals(1, issuesShown(screen));
    }

    @Test
    public void theFloorTabsCountTheAreasTheListShows() throws Exception {
        // a receiving task (kind 26) of building 300, whose floor 310 holds apartment 311 and public area 312
        DaoSession db = DbManager.getInstance().getDaoSession();
        HouseTask task = new HouseTask();
        task.setTask_id(21L);
        task.setProject_id(5L);
        task.setName("Tower B receiving");
        task.setCategory_cls(26);
        task.setRoot_category_key("r1");
        task.setArea_ids("300");
        task.setArea_type("4,6");
        // A delete_at of 0, like the task in HouseEnv.keepTaskAreaAndCheckItem.
        task.setDelete_at(0L);
        db.getHouseTaskDao().insert(task);
        // Each path lists the ids above the area: 311's "/300/310/" puts it under floor 310 of
        // building 300.
        keepArea(db, 300L, 0L, "/", 1);
        keepArea(db, 310L, 300L, "/300/", 3);
        keepArea(db, 311L, 310L, "/300/310/", 4);
        keepArea(db, 312L, 310L, "/300/310/", 6);

        TaskInfoBO bo = new TaskInfoBO(21L);
        bo.setProjectId(5L);
        bo.setAreaId(300L);
        bo.setRoleTypeList(new ArrayList<>(Arrays.asList(10)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectFloorActivity.Companion.start(caller, bo);
        SelectFloorActivity screen = HouseEnv.open(shadowOf(caller).getNextStartedActivity());
        SelectFloorFragment floors = null;
        // Keeps the last SelectFloorFragment found. If there is none, floors stays null and
        // getView fails below.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            floors = f instanceof SelectFloorFragment ? (SelectFloorFragment) f : floors;
        }
        // The adapter's rows are FloorState objects.
        FloorStateAdapter list = (FloorStateAdapter) ((RecyclerView) floors.getView().findViewById(R.id.rv_list)).getAdapter();
        HouseEnv.waitFor(() -> !list.getData().isEmpty());

        // both areas are shown unreceived (no report, no issue), and the "wait receive" tab counts both
        assertEquals(2, ((FloorState) list.getData().get(0)).getApartmentStateList().size());
        TabLayout tabs = floors.getView().findViewById(R.id.tab);
        // Tab 1's custom view shows its count in tv_num, expected to be "2" for the two areas.
        TextView waitReceive = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_num);
        assertEquals("2", waitReceive.getText().toString());
    }

    /**
     * Every area gets project 5, the project of the tasks, and the name "Area " plus its id.
     */
    private static void keepArea(DaoSession db, long id, long fatherId, String path, int type) {
        Area area = new Area();
        area.setId(id);
        area.setProject_id(5L);
        area.setFather_id(fatherId);
        area.setName("Area " + id);
        area.setPath(path);
        area.setType(type);
        db.getAreaDao().insert(area);
    }

    /**
     * Counts only the rows that carry an issue, so header rows are left out. It returns 0 until
     * the fragment and its view exist, which keeps waitFor polling.
     */
    private static int issuesShown(ApartmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskIssueListFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rv_issue_list);
                IssueSectionAdapter adapter = (IssueSectionAdapter) list.getAdapter();
                int n = 0;
                for (Object row : adapter.getData()) {
                    n += ((cn.nordalix.house.domain.issue.IssueSection) row).getIssue() != null ? 1 : 0;
                }
                return n;
            }
        }
        return 0;
    }
}
