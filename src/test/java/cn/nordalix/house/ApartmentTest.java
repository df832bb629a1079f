package cn.nordalix.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.house.biz.service.IssueService2;
import cn.nordalix.house.domain.bo.TaskInfoBO;
import cn.nordalix.house.domain.issue.SaveDescInfo;
import cn.nordalix.house.domain.issue.SaveIssueInfo;
import cn.nordalix.house.ui.activity.ApartmentActivity;
import cn.nordalix.house.ui.adapter.IssueSectionAdapter;
import cn.nordalix.house.ui.fragment.TaskIssueListFragment;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;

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

    @Test
    public void theIssueTabListsTheApartmentsIssues() throws Exception {
        SaveIssueInfo info = new SaveIssueInfo();
        info.setTask(ARouter.getInstance().navigation(cn.nordalix.house.biz.service.task.TaskService.class).getTaskById(11L));
        info.setAreaId(101L);
        info.setCategoryKey("c1");
        info.setCheckItemKey("k1");
        info.setPos_x(0);
        info.setPos_y(0);
        info.setCondition(0);
        info.setRepairerId(0L);
        info.setRepairerFollowerIds("");
        info.setRepairTime(0L);
        info.setStatus(20);
        SaveDescInfo desc = new SaveDescInfo();
        desc.setDesc("Crack above the window");
        IssueService2.getInstance().saveIssue(info, desc);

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
