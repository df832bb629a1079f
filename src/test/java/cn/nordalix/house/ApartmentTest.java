package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.house.domain.bo.TaskInfoBO;
import cn.nordalix.house.ui.activity.ApartmentActivity;
import cn.nordalix.house.ui.adapter.IssueSectionAdapter;
import cn.nordalix.house.ui.fragment.TaskIssueListFragment;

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
        HouseEnv.start(9L, "http://127.0.0.1:9");
        HouseEnv.keepTaskAreaAndCheckItem();
    }

    @After
    public void tearDown() {
        HouseEnv.stop();
    }

    @Test
    public void theIssueTabListsTheApartmentsIssues() throws Exception {
        HouseEnv.recordIssue("Crack above the window");

        TaskInfoBO bo = new TaskInfoBO(11L);
        bo.setProjectId(5L);
        bo.setAreaId(101L);
        bo.setRoleTypeList(new ArrayList<>(Arrays.asList(10)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ApartmentActivity.Companion.start(caller, bo, null);
        ApartmentActivity screen = HouseEnv.open(shadowOf(caller).getNextStartedActivity());

        ViewPager pages = screen.findViewById(R.id.vp_list);
        pages.setCurrentItem(1);
        HouseEnv.waitFor(() -> issuesShown(screen) > 0);
        assertEquals(1, issuesShown(screen));
    }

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
